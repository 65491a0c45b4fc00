package app.ui;

/**
 * Bounded free list of tasks, linked through each task's next field. Like ObjectPool, but for
 * Tasks; getActive counts the tasks handed out and not yet released.
 */
public class ObjectPool2 {
    private Task head;
    private HandleProvider factory;
    private int size;
    private int capacity;
    private int active;

    public ObjectPool2(HandleProvider factory) {
        // By default five tasks are made up front and at most fifty are kept.
        this(factory, 5, 50);
    }

    public ObjectPool2(HandleProvider factory, int startSize, int capacity) {
        this.factory = factory;
        this.capacity = capacity;
        for (int i = 0; i < startSize; i++) {
            Task t = factory.getHandle();
            t.next = head;
            head = t;
            size++;
        }
    }

    public synchronized Task acquire() {
        // A task is counted as handed out whether it comes from the list or from the factory.
        active++;
        if (head == null) {
            return factory.getHandle();
        }
        Task t = head;
        head = t.next;
        // next is cleared because a ModelState queue links tasks through the same field.
        t.next = null;
        size--;
        return t;
    }

    /**
     * A full pool drops the task.
     */
    public synchronized void release(Task t) {
        active--;
        // A dropped task is no longer referenced by the pool, but it still counts as released.
        if (size >= capacity) {
            return;
        }
        t.next = head;
        head = t;
        size++;
    }

    public synchronized int getActive() {
        return active;
    }
}
