package app.ui;

/**
 * A task that notifies the <code>TextTool</code> of an
 * <code>ActiveTextDialog</code> that the text editing has been canceled.
 */
public class CancelTask extends Task {

    private final ActiveTextDialog owner;

    public CancelTask(ActiveTextDialog owner) {
        this.owner = owner;
    }

    /**
     * The text is read when the task runs, not when it was scheduled.
     */
    public void run() {
        owner.p.onTextCancel(owner.f.getText());
    }

    public void release() {
        // do nothing
    }
}
