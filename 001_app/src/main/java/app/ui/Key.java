package app.ui;

/**
 * A key of the text dialog's gesture keypad (QuikWritingPanel): a Target, named by its label,
 * that holds an action or the keys of its group.
 */
public class Key extends Target {

    public Key(String label) {
        super(label);
    }

    public Key(String label, Action action) {
        super(label, action);
    }

    /**
     * Keys given here make this a group key, which opens them.
     */
    public Key(String label, Key[] keys) {
        super(label, keys);
    }

    /** setStyle under the name the keypad gives it */
    public void setRenderer(KeyRenderer renderer) {
        // Any KeyRenderer is a style, so the keypad's renderer is what draws the key.
        setStyle(renderer);
    }
}
