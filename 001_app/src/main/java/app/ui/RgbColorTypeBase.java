package app.ui;

/**
 * The multi-line text attribute under the name ScriptAttribute extends.
 */
public abstract class RgbColorTypeBase extends RgbColorType {

    public RgbColorTypeBase(int z, int w, int x, int y) {
        super(z, w, x, y);
    }
}
