package app.ui;

/**
 * Runs a DeferredAction on the job thread and then wakes the thread waiting on the lock
 * (SwingUtil.runAndReturn).
 */
public class PendingJob extends AbstractCommand {
    private final DeferredAction action;
    private final Object lock;

    public PendingJob(DeferredAction action, Object lock) {
        this.action = action;
        this.lock = lock;
    }

    public void run() {
        try {
            action.run();
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
