/*
 * A capture control whose listener, made by createAction, calls stop on the reader passed to the
 * constructor on every action event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The capture replay's Pause button: holds the replay until Play.
 */
public class ReaderHandler extends CaptureControl {
    private final CaptureReader reader;

    public ReaderHandler(CaptureReader reader) {
        super("capturePause", 2);
        this.reader = reader;
    }

    /**
     * Each call returns a fresh listener, and all of them share the one reader field.
     */
    protected ActionListener createAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reader.stop();
            }
        };
    }
}
