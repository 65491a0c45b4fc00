package app.ui;

/**
 * The button of the plain factory: the toolkit's text button.
 */
public class FieldImpl extends DefaultField {
    public FieldImpl(String label) {
        // The label goes unchanged to DefaultField; nothing else is set.
        super(label);
    }
}
