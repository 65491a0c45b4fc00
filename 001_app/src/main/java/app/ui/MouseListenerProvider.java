package app.ui;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The panel of an overlay and the listeners the canvas passes its mouse events to.
 */
public interface MouseListenerProvider extends Entity {

	/**
	 * This is the overlay's own component, and the listeners below are separate from it.
	 */
	Displayable getPanel();

	MouseListener getMouseListener();

	MouseMotionListener getMouseMotionListener();
}
