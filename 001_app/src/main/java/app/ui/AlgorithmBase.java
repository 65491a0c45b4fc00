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

    private synchronized void launch() {
        steps = 0;
        runner = new Thread("GraphAlgorithm") {
            public void run() {
                try {
                    AlgorithmBase.this.run();
                } catch (Cancelled c) {
                    return;
                }
                finished(this);
            }
        };
        runner.start();
    }

    private synchronized void finished(Thread t) {
        if (runner == t) {
            runner = null;
        }
        dispatcher.update();
    }

    /**
     * In the runner: shows the state and waits for the next step. Elsewhere: starts the run, or
     * lets it go on to its next step (asked for while it is still busy, it takes it when it gets
     * there).
     */
    public synchronized void step() {
        Thread me = Thread.currentThread();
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
        while (steps == 0 && runner == me) {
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
            steps--;
        }
    }

    public synchronized void reset() {
        runner = null;
        notifyAll();
        prepare();
    }
}
