package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A view that takes the keys and the mouse while it is being edited, like a text field under the
 * Move mode.
 */
public interface Handle {

	/**
	 * Every method is abstract, so an implementer must write all eight, even the empty ones.
	 */
	public void onKeyPressed(KeyEvent e);

	public void onKeyReleased(KeyEvent e);

	public void onKeyTyped(KeyEvent e);

	public void onMousePressed(MouseEvent e);

	public void onMouseDragged(MouseEvent e);

	public void onMouseReleased(MouseEvent e);

	public boolean contains(int x, int y);

	/**
	 * Ends the edit.
	 */
	public void deactivate();
}
