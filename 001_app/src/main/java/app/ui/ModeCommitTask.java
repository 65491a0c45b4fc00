package app.ui;

/**
 * This task calls <code>onActivate()</code> on the <code>Tool</code> that was
 * selected before a mode switch.
 */
public class ModeCommitTask extends Task {

    private Tool tool;
    private final ModeSwitcher switcher;

    /**
     * tool is the previously selected tool, taken from ModeSwitcher's value before it is replaced.
     */
    public ModeCommitTask(ModeSwitcher switcher, Tool tool) {
        this.switcher = switcher;
        this.tool = tool;
    }

    public void run() {
        tool.onActivate();
    }

    public void release() {

    }
}
