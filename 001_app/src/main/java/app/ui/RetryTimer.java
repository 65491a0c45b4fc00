/*
 * A capture control whose action is a DelayedStartListener built around this control; the reader
 * is reached only through the static timer accessor.
 */
package app.ui;

import java.awt.event.ActionListener;

/**
 * The capture replay's Play button: plays on (DelayedStartListener).
 */
public class RetryTimer extends CaptureControl {
    private final CaptureReader timer;

    public RetryTimer(CaptureReader reader) {
        super("capturePlay", 0);
        timer = reader;
    }

    /**
     * Static so that code holding only the control can reach its reader.
     */
    public static CaptureReader timer(RetryTimer owner) {
        return owner.timer;
    }

    protected ActionListener createAction() {
        return new DelayedStartListener(this);
    }
}
