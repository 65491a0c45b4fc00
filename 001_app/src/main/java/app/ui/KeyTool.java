/*
 * Pooled key-press task. obtain takes an instance from the pool and initializes it with the tool
 * and event, run forwards the event to context.onKeyPressed, and release returns the instance for
 * reuse.
 */
package app.ui;

import java.awt.event.KeyEvent;

public class KeyTool extends KeyEventBase {

    private static ObjectPool2 pool =
            new ObjectPool2(new HandleProvider() {
                public Task getHandle() {
                    return new KeyTool();
                }
            });

    private KeyTool() {
        super();
    }

    public static Task obtain(Tool tool, KeyEvent keyEvent) {
        KeyTool task = (KeyTool) pool.acquire();
        task.init(tool, keyEvent);
        return task;
    }

    public void release() {
        pool.release(this);
    }

    public void run() {
        context.onKeyPressed(keyEvent);
    }
}
