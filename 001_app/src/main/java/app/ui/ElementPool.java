/*
 * Pooled mouse action that hands a click to the tool unless the canvas consumes it through
 * consumeOverlayRelease. Instances come from one static pool: obtain takes one and loads it with
 * the event data, and release returns it to the pool.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class ElementPool extends MouseActionBase {
    private static ObjectPool2 pool = new ObjectPool2(new HandleProvider() {
        public Task getHandle() {
            return new ElementPool();
        }
    });

    private ElementPool() {
    }

    public static Task obtain(Tool tool, MouseEvent event, Vec position, Canvas canvas) {
        ElementPool action = (ElementPool) pool.acquire();
        action.start(tool, event, position, canvas);
        return action;
    }

    public void release() {
        pool.release(this);
    }

    public void run() {
        // A true result from the canvas means the tool's click handler is skipped for this event.
        if (!this.target.consumeOverlayRelease(this.event)) {
            super.tool.onMouseClicked(this.event, this.position, this.target);
        }

    }
}
