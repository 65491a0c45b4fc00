package app.ui;

/**
 * A widget that a form panel lays out.
 */
public interface FormComponent extends Displayable {
}
