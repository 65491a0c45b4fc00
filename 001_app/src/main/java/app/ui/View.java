package app.ui;

/**
 * A text label.
 */
public interface View extends Displayable {
    /**
     * Switches the label between heading and plain display.
     */
    void setHeading(boolean heading);
}
