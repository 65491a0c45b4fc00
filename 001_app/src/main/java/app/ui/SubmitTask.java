package app.ui;

/**
 * A task that notifies the <code>TextTool</code> of an
 * <code>ActiveTextDialog</code> that the user has finished editing the text.
 */
public class SubmitTask extends Task {

    private final ActiveTextDialog owner;

    public SubmitTask(ActiveTextDialog owner) {
        this.owner = owner;
    }

    /**
     * The field text is read when the task runs, so it includes any edits made before then.
     */
    public void run() {
        owner.p.onTextEntered(owner.f.getText());
    }

    public void release() {
        // do nothing
    }
}
