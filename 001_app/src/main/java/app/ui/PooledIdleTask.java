/*
 * Pooled Task that runs a dispatcher's idle work. obtain takes an instance from the shared pool
 * and binds a dispatcher and model state to it. run does the idle work only under a backlog limit,
 * and release returns the instance to the pool for reuse.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class PooledIdleTask extends Task {
    private int queueLimit = 10;

    private static ObjectPool2 pool =
        new ObjectPool2(new HandleProvider() {
            public Task getHandle() {
                return new PooledIdleTask();
            }
        });

    private Dispatcher dispatcher;
	private ModelState modelState;

    private PooledIdleTask() {
    }

    public static Task obtain(Dispatcher d, ModelState modelState) {
        PooledIdleTask idleTask = (PooledIdleTask) pool.acquire();
        idleTask.dispatcher = d;
        idleTask.modelState = modelState;

        return idleTask;
    }

    public void run() {
        // With 10 or more pending entries the idle pass is skipped for this run.
        if (this.modelState.pendingCount() < queueLimit) {
            this.dispatcher.runIdle();
        }
    }

    public void release() {
        // The fields keep their previous dispatcher and state until the next obtain overwrites
        // them.
        pool.release(this);
    }

    public Dispatcher getDispatcher() {
        return this.dispatcher;
    }

}
