/*
 * Reuses task objects from a shared pool whose provider makes new instances: obtain takes one and
 * fills it with the tool, event, position and target, and release hands it back.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

/**
 * Pooled task that hands a mouse move to the tool; instances come only from obtain().
 */
public class PooledMouseHandler extends MouseActionBase {
    private static ObjectPool2 pool = new ObjectPool2(new HandleProvider() {
        public Task getHandle() {
            return new PooledMouseHandler();
        }
    });

    private PooledMouseHandler() {
    }

    public static Task obtain(Tool tool, MouseEvent event, Vec position, Canvas target) {
        PooledMouseHandler task = (PooledMouseHandler) pool.acquire();
        task.start(tool, event, position, target);
        return task;
    }

    public void release() {
        pool.release(this);
    }

    /**
     * Uses the fields start set, so an instance must come through obtain.
     */
    public void run() {
        tool.onMouseMoved(event, position, target);
    }
}
