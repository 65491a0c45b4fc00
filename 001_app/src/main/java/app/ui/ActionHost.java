package app.ui;

import java.awt.event.ActionListener;

/**
 * The capture replay's Step button: plays the next record (ActionTrigger).
 */
public class ActionHost extends CaptureControl {
    private final CaptureReader owner;

    public ActionHost(CaptureReader reader) {
        super("captureStep", 1);
        owner = reader;
    }

    /**
     * Static, so ActionTrigger can reach the reader through the host it was given.
     */
    public static CaptureReader getOwner(ActionHost host) {
        return host.owner;
    }

    protected ActionListener createAction() {
        // Each call makes a new listener bound to this host.
        return new ActionTrigger(this);
    }
}
