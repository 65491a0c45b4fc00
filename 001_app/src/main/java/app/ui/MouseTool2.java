/*
 * Pooled mouse-release task. obtain takes an instance from the pool and starts it with the tool,
 * event, position and canvas. run lets the canvas overlay consume the release first and calls the
 * tool only when the overlay declines. release returns the instance to the pool.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class MouseTool2 extends MouseActionBase {

    private static ObjectPool2 pool =
            new ObjectPool2(new HandleProvider() {
                public Task getHandle() {
                    return new MouseTool2();
                }
            });

    private MouseTool2() {
        super();
    }

    public static Task obtain(Tool tool, MouseEvent event, Vec position, Canvas target) {
        MouseActionBase task = (MouseTool2) pool.acquire();
        task.start(tool, event, position, target);
        return task;
    }

    public void release() {
        pool.release(this);
    }

    public void run() {
        if (!target.overlayMouseReleased(event))
            tool.onMouseReleased(event, position, target);
    }
}
