package app.ui;

import java.awt.Frame;

/**
 * The dialog of the plain factory: the toolkit's dialog.
 */
public class DialogImpl extends DefaultDialog {
    /**
     * Adds nothing; it is DefaultDialog with its EasyLayout.
     */
    public DialogImpl(Frame parent, String title) {
        super(parent, title);
    }
}
