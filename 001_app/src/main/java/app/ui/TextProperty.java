package app.ui;

/**
 * The string attribute under the name PGElement gives it: the element's definition, shown but not
 * set (PGElement renders no definition), so files do not store it.
 */
public class TextProperty extends StringType {

    public TextProperty(int i, int j, int k, int l) {
        super(i, j, k, l);
    }

    /**
     * Always false, so the definition is shown read-only and cannot be set.
     */
    public boolean isEditable() {
        return false;
    }
}
