/*
 * A callback interface for entering, leaving and dragging; each call receives a TimedEvent.
 */
package app.ui;

public interface DragListener {

	void onEnter(TimedEvent e);

	void onExit(TimedEvent e);

	void onDrag(TimedEvent e);
}
