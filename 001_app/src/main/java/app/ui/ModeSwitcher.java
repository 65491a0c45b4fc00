package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * A <code>ModelHolder</code> subclass which guards the switching of the
 * tool mode with a lock and runs the tasks that hand over from the old
 * <code>Tool</code> to the new one.
 */
public class ModeSwitcher extends ModelHolder {

    public static final CindyLogger MODE_KEY = CindyLogger.forKey("toolkit.ObservableMode");

    /**
     * The dispatcher to use for mode-switching tasks.
     */
    private Dispatcher dispatcher;

    /**
     * Whether the mode switch lock is free.
     */
    private boolean enabled = true;

    public ModeSwitcher(String mode_k, boolean mode_i, Dispatcher d) {
        super(mode_k, mode_i);
        this.dispatcher = d;
    }

    /**
     * Tries to acquire the lock that governs the execution of mode switches.
     */
    public synchronized boolean tryAcquire() {
        // Non-blocking: returns false at once while another switch holds the lock.
        if(this.enabled) {
            this.enabled = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases the mode switch lock.
     */
    public synchronized void release() {
        this.enabled = true;
    }

    /**
     * A null tool is ignored. The old tool's commit task is queued before the new tool's task, and
     * both run later through runLater.
     */
    public void setValue(Object o) {
        if(o == null) {
            return;
        }
        // A running exercise refuses the modes it does not list.
        InputSection exercise = dispatcher.getExercise();
        if(exercise != null && exercise.refusesMode((Tool) o)) {
            return;
        }
        if(!Preferences.isPropertiesAvailable()) {
            FileOps.enforceTimeLimit();
        }
        try {
            if(tryAcquire()) {
                // super.value still holds the old tool here, because super.setValue runs only
                // afterwards.
                if(super.value != null) {
                    SwingUtil.runLater(new ModeCommitTask(this, (Tool) super.value));
                }
                SwingUtil.runLater(new Task() {
                    private final Tool tool = (Tool) o;
                    private final ModeSwitcher switcher = ModeSwitcher.this;

                    public void run() {
                        tool.clearSelection();
                        tool.showTitle(dispatcher(switcher));
                    }

                    public void release() {}
                });
                super.setValue(o);
                // The lock is released right after queuing, not when the queued tasks finish.
                release();
            } else {
                // A switch that fails to get the lock is dropped, not retried.
                MODE_KEY.warn("warning: could not obtain mode switch lock, not switching to: " + o);
                if(MODE_KEY.isEnabled()) {
                    MODE_KEY.errorWithStack("stack trace:", new Exception());
                }
            }   
        } catch(Exception e) {  
            // The lock is released on failure so later switches are not blocked.
            Dialogs.showException(e, false, dispatcher);
            release();
        }
    }

    private static Dispatcher dispatcher(ModeSwitcher l) {
        return l.dispatcher;
    }
    
}
