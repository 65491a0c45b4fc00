package app.ui;

/**
  a box that cannot be edited.
*/
public class FixedSizeBox extends StringType {
    public FixedSizeBox(int x, int y, int w, int h, boolean var) {
        super(x, y, w, h, var);
    }

    /**
     * Always false, whatever var was passed to the constructor.
     */
    public boolean isEditable() {
        return false;
    }
}
