/*
 * Pooled task that repaints a canvas only while the model has fewer than 10 pending items; obtain
 * takes an instance from the static pool and sets its canvas and model, and release returns it.
 */
package app.ui;

public class RepaintRequest extends Task {
    private int threshold = 10;

    private RepaintRequest() {
    }

    private Canvas canvas;
    private ModelState model;

    private static ObjectPool2 POOL = new ObjectPool2(new HandleProvider() {
        public Task getHandle() {
            return new RepaintRequest();
        }
    });

    /**
     * takes an instance from the pool
     * <p/>
     */
    public static Task obtain(Canvas canvas, ModelState model) {
        RepaintRequest v = (RepaintRequest) POOL.acquire();
        v.canvas = canvas;
        v.model = model;
        return v;
    }

    public void run() {
        // Example: with 9 pending the canvas repaints; with 10 or more this request does nothing.
        if (model.pendingCount() < threshold) {
            canvas.repaint();
        }
    }

    /**
     * The canvas and model references stay set after release until the next obtain overwrites
     * them.
     */
    public void release() {
        POOL.release(this);
    }
}
