package app.ui;

import java.awt.event.KeyEvent;

/**
 * Pooled task that hands a typed key to the tool; instances come only from obtain().
 */
public class KeyTypedAction extends KeyEventBase {
    private static ObjectPool2 pool = new ObjectPool2(new HandleProvider() {
        public Task getHandle() {
            return new KeyTypedAction();
        }
    });

    /**
     * The constructor is private so that instances come only from the pool, through obtain.
     */
    private KeyTypedAction() {
    }

    public static Task obtain(Tool context, KeyEvent keyEvent) {
        KeyTypedAction task = (KeyTypedAction) pool.acquire();
        // Each acquire is initialised anew, because a pooled task may still hold the previous key
        // event.
        task.init(context, keyEvent);
        return task;
    }

    public void release() {
        // After release, the task may be handed out again and must not be run.
        pool.release(this);
    }

    public void run() {
        context.onKeyTyped(keyEvent);
    }
}
