package app.ui;

import java.awt.event.MouseEvent;

/**
 * A view whose ends the Move mode drags with the mouse, like the ends of an arc.
 */
public interface ArcHandle {

	public void onMousePressed(MouseEvent e);

	public void onMouseDragged(MouseEvent e);

	public void onMouseReleased(MouseEvent e);

	/**
	 * Pixel hit test: whether a press at (x, y) grabs this handle.
	 */
	public boolean contains(int x, int y);
}
