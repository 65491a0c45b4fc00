package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;

/**
 * The draw-order group of an element (PGElement.kind): RenderLayers paints group 0 first, so
 * areas and curves lie under lines, lines under texts and buttons, and points on top. The picks
 * search from the top group down, so a press on a point reaches it, not a text docked beside it.
 */
public class ElementKind {
	public static final ElementKind AREA = new ElementKind(0), LINE = new ElementKind(1),
		POINT = new ElementKind(3), TEXT = new ElementKind(2);

	private int index;

	private ElementKind(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public static ElementKind of(PGElement e) {
		// Tested in this order, so a PointValue that is also a PGFlatElement is POINT. A null
		// element is AREA.
		if (e instanceof PointValue)
			return POINT;
		if (e instanceof PGFlatElement)
			return LINE;
		if (e instanceof AbstractDockablePG)
			return TEXT;
		return AREA;
	}
}
