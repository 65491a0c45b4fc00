package app.ui;

import java.awt.Point;

/**
 * A control panel laid over a canvas. getLayer names the corner (0 top-left, 1 bottom-left,
 * 2 top-right, 3 bottom-right) and getOffset the distance from it.
 */
public interface Overlay extends ViewPart, Interactor {

	/**
	 * Gives the panel and the listeners that the canvas uses for this overlay.
	 */
	MouseListenerProvider createProvider();

	Point getOffset();

	int getLayer();
}
