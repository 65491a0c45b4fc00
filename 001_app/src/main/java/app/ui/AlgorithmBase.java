package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Runs a graph algorithm step by step. run (by default runAlgorithm) goes on in a thread of its
 * own and waits in each step() or start() it calls, until the user asks for the next step through
 * step(). reset ends a run and prepares the next (prepare).
 */
public abstract class AlgorithmBase implements Runnable, EdgeFactory {
    public Dispatcher dispatcher;
    /** the name ExploreAdjacencyMatrix gives dispatcher */
    public Dispatcher layer;

    /**
     * The current run's thread, or null. A Runner that finds it is no longer runner knows its run
     * was ended.
     */
    private Thread runner;
    /** the steps asked for that the run has not yet taken */
    private int steps;

    /** thrown in the runner when its run was ended */
    private static class Cancelled extends RuntimeException {
    }

    public void attach(Dispatcher d) {
        dispatcher = layer = d;
    }

    public void prepare() {
    }

    public void runAlgorithm() {
    }

    public void run() {
        runAlgorithm();
    }

    /**
     * The name the older algorithms give step: in the runner it shows the state and waits.
     */
    public void start() {
        step();
    }

    /** the thread a run goes on in */
    private class Runner extends Thread {
        Runner() {
            super("GraphAlgorithm");
        }

        public void run() {
            try {
                AlgorithmBase.this.run();
            } catch (Cancelled c) {
                return;
            }
            finished(this);
        }
    }

    private synchronized void launch() {
        // Starts at 0, so Step clicks for an ended run do not carry into the new one.
        steps = 0;
        runner = new Runner();
        runner.start();
    }

    private synchronized void finished(Thread t) {
        // A late finish of an ended run must not clear its successor.
        if (runner == t) {
            runner = null;
        }
        // Reached only when a run ends normally; a cancelled run returns before this.
        dispatcher.update();
    }

    /**
     * In the runner: shows the state and waits for the next step. Elsewhere: starts the run, or
     * lets it go on to its next step (asked for while it is still busy, it takes it when it gets
     * there).
     */
    public synchronized void step() {
        Thread me = Thread.currentThread();
        if (me instanceof Runner && me != runner) {
            // a run that was ended comes to its next step
            throw new Cancelled();
        }
        if (me != runner) {
            if (runner == null) {
                launch();
            } else {
                steps++;
                notifyAll();
            }
            return;
        }
        dispatcher.update();
        // Without single steps the run goes on by itself after the wait time.
        if (!isSingleStep() && steps == 0 && getWaitTime() > 0) {
            try {
                wait(getWaitTime());
            } catch (InterruptedException e) {
            }
        }
        // Looped to outlast spurious wakeups; leaves when a step is asked for, the run is ended,
        // or single steps turn off.
        while (steps == 0 && runner == me && isSingleStep()) {
            try {
                wait();
            } catch (InterruptedException e) {
                break;
            }
        }
        if (runner != me) {
            throw new Cancelled();
        }
        if (steps > 0) {
            // One requested step is used up here; extra clicks stay queued.
            steps--;
        }
    }

    /** Whether a run waits at each step for the next Step; otherwise it waits getWaitTime ms. */
    public boolean isSingleStep() {
        return true;
    }

    public int getWaitTime() {
        return 0;
    }

    public void reset() {
        cancel();
        prepare();
    }

    /**
     * Ends the run, if one is going on: its runner stops at its next step, which this waits for
     * (a few seconds at most), so that the run changes nothing afterwards.
     */
    public void cancel() {
        Thread old;
        synchronized (this) {
            old = runner;
            runner = null;
            notifyAll();
        }
        // The current thread is not joined, since joining itself would only wait out the timeout.
        if (old != null && old != Thread.currentThread()) {
            try {
                // Joined outside the lock, because the runner needs the monitor to reach step and
                // throw; bounded at 3 s.
                old.join(3000);
            } catch (InterruptedException e) {
            }
        }
    }
}
