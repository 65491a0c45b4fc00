package app.ui;

/**
 * The name the newer behaviors give IntProperty; the name argument is the choice's key.
 */
public class IntParameter extends IntProperty {
    /**
     * The range and undo rules are those of IntProperty.
     */
    public IntParameter(int type, int item, int interpretation, int descrip, int min, int max, String name, boolean undoable) {
        super(type, item, interpretation, descrip, min, max, undoable);
    }
}
