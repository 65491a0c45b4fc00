package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * The job queue that the thread "JobExecutor" works off (Dispatcher.jobQueue). Jobs run in the
 * order of their time. A queued Dispatcher gets its idle work (PooledIdleTask), and a queued
 * Canvas its next frame (RenderTask), each at most once while pending. After it ran, a task whose
 * getDelay() is not negative is queued again after that many milliseconds, any other is released.
 */
public class ModelState implements Runnable {
    private Task head;
    private int count;

    public ModelState() {
        // A daemon thread, so a pending queue does not keep the program running. It starts at
        // once.
        Thread thread = new Thread(this, "JobExecutor");
        thread.setDaemon(true);
        thread.start();
    }

    public void enqueue(Object job) {
        schedule(job, 0);
    }

    /*
     * The names the callers give enqueue.
     */
    public void update(Object job) {
        enqueue(job);
    }

    public void queue(Object job) {
        enqueue(job);
    }

    public void setTool(Object job) {
        enqueue(job);
    }

    public void setDispatcher(Object job) {
        enqueue(job);
    }

    public void push(Object job) {
        enqueue(job);
    }

    public void schedule(Object job) {
        enqueue(job);
    }

    public void dispatch(Object job) {
        enqueue(job);
    }

    public void run(Object job) {
        enqueue(job);
    }

    public void add(Object job) {
        enqueue(job);
    }

    /** the spherical view's zoom changed: it is drawn anew */
    public void onScaleChanged(Object job) {
        enqueue(job);
    }

    /**
     * Told when a document has been read from a file (FileOps, as Dispatcher.listeners): its
     * ports load the background images that the file names beside it, then it is drawn.
     */
    public void documentChanged(Dispatcher d) {
        for (int i = 0; i < d.portList.getCount(); i++)
            d.portList.getPort(i).loadPendingBackground(DispatcherHandle.find(d.name));
        enqueue(d);
    }

    /**
     * Anything but a Task, Dispatcher (or a tool's ToolHost, standing for its dispatcher) or Canvas
     * (PooledMouseTool.create may give null) is ignored.
     */
    public synchronized void schedule(Object job, long delay) {
        Task t;
        // A tool host is replaced first, so it and its dispatcher share the same pending idle
        // task.
        if (job instanceof ToolHost) {
            job = ((ToolHost) job).dispatcher;
        }
        if (job instanceof Task) {
            t = (Task) job;
            // A task already waiting keeps its place; queued twice, the list would loop.
            for (Task p = head; p != null; p = p.next) {
                if (p == t) {
                    return;
                }
            }
        } else if (job instanceof Dispatcher) {
            for (Task p = head; p != null; p = p.next) {
                if (p.getDispatcher() == job) {
                    return;
                }
            }
            // A pooled idle task is taken only when no task of this dispatcher is waiting.
            t = PooledIdleTask.obtain((Dispatcher) job, this);
        } else if (job instanceof Canvas) {
            for (Task p = head; p != null; p = p.next) {
                if (p instanceof RenderTask && ((RenderTask) p).getCanvas() == job) {
                    return;
                }
            }
            t = new RenderTask((Canvas) job);
        } else {
            return;
        }
        t.time = System.currentTimeMillis() + delay;
        if (head == null || head.time > t.time) {
            t.next = head;
            head = t;
        } else {
            Task p = head;
            // Equal times go behind the tasks already there, so jobs due at the same time run in
            // the order they were queued.
            while (p.next != null && p.next.time <= t.time) {
                p = p.next;
            }
            t.next = p.next;
            p.next = t;
        }
        count++;
        // This wakes take, which then works out again how long to wait for the new head.
        notifyAll();
    }

    /**
     * Takes a pending task out of the queue; it is not released.
     */
    public synchronized void remove(Task t) {
        if (head == t) {
            head = t.next;
        } else {
            Task p = head;
            while (p != null && p.next != t) {
                p = p.next;
            }
            // A task that is not in the queue leaves count unchanged.
            if (p == null) {
                return;
            }
            p.next = t.next;
        }
        t.next = null;
        count--;
    }

    public synchronized int pendingCount() {
        return count;
    }

    private synchronized Task take() throws InterruptedException {
        while (true) {
            long now = System.currentTimeMillis();
            if (head != null && head.time <= now) {
                Task t = head;
                head = t.next;
                t.next = null;
                count--;
                return t;
            }
            // wait(0) waits until notified. Otherwise head.time - now is positive, since the head
            // is not due yet.
            wait(head == null ? 0 : head.time - now);
        }
    }

    public void run() {
        while (true) {
            Task t;
            try {
                t = take();
            } catch (InterruptedException e) {
                // An interrupt ends the thread.
                return;
            }
            try {
                // Any throwable is printed, so one failing job does not end the thread.
                t.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            long delay = t.getDelay();
            // A task enqueued again during its own run is already waiting, so this call keeps that
            // earlier place.
            if (delay >= 0) {
                schedule(t, delay);
            } else {
                t.release();
            }
        }
    }
}
