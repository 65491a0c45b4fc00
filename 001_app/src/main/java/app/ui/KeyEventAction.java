/*
 * Pooled task that passes a key event to its Tool's onKeyReleased when run. obtain takes an
 * instance from the pool and fills it through init, and release hands it back to the pool.
 */
package app.ui;

import java.awt.event.KeyEvent;

public class KeyEventAction extends KeyEventBase {
	private static ObjectPool2 pool = new ObjectPool2(
	new HandleProvider() {
		public Task getHandle() {
			return new KeyEventAction();
		}
	});

	private KeyEventAction() {
		// empty
	}

	public static Task obtain(Tool context, KeyEvent keyEvent) {
		KeyEventAction result = (KeyEventAction) pool.acquire();
		result.init(context, keyEvent);
		return result;
	}

	public void release() {
		pool.release(this);
	}

	public void run() {
		super.context.onKeyReleased(keyEvent);
	}
}
