package app.ui;

/**
 * The window of the plain factory: the toolkit's window.
 */
public class TextLabelImpl extends CindyWindow {
    /**
     * Passes the title straight to CindyWindow; nothing else is set up here.
     */
    public TextLabelImpl(String title) {
        super(title);
    }
}
