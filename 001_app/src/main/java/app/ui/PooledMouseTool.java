/*
 * Mouse-drag tasks recycled through a pool: create acquires one and initializes it with the tool,
 * event, position and canvas, and release returns it. applyEffect lets the canvas overlay consume
 * the drag first and otherwise forwards it to the tool.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class PooledMouseTool extends MouseTask {

    private static ObjectPool2 pool = new ObjectPool2(new HandleProvider() {
        public Task getHandle() {
            return new PooledMouseTool();
        }
    }, 50, 200);

    private PooledMouseTool() {
    }

    public static Task create(Tool tool, MouseEvent e, Vec pos, Canvas canvas) {
        // When more than 10 pooled tasks are active, create returns null, so callers must handle
        // null and the drag is dropped.
        if (pool.getActive() > 10) {
            return null;
        }
        PooledMouseTool mouseTool = (PooledMouseTool) pool.acquire();
        mouseTool.init(tool, e, pos, canvas);
        return mouseTool;
    }

    public void release() {
        pool.release(this);
    }

    public void applyEffect() {
        if (!canvas.overlayMouseDragged(event))
            tool.onMouseDragged(event, position, canvas);
    }

}
