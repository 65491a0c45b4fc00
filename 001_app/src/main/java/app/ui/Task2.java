package app.ui;

/**
 * A task that repeats: run calls execute, and the delay until the next run is nextDelay
 * (negative ends it).
 */
public abstract class Task2 extends Task {
    public abstract void execute();

    public abstract long nextDelay();

    public void run() {
        execute();
    }

    /**
     * Passes nextDelay through, so a negative value there ends the repeats.
     */
    public long getDelay() {
        return nextDelay();
    }

    public void release() {
    }
}
