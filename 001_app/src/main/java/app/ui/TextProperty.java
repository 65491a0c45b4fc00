package app.ui;

/**
 * The string attribute under the name PGElement gives it.
 */
public class TextProperty extends StringType {

    public TextProperty(int i, int j, int k, int l) {
        super(i, j, k, l);
    }
}
