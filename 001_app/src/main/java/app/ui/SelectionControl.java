package app.ui;

/**
 * A button that shows whether it is selected.
 */
public interface SelectionControl {
    void setChecked(boolean checked);
}
