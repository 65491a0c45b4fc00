package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;

/**
 * The draw-order group of an element (PGElement.kind): RenderLayers paints group 0 first, so
 * areas and curves lie under lines, lines under points, and texts and buttons on top.
 */
public class ElementKind {
	public static final ElementKind AREA = new ElementKind(0), LINE = new ElementKind(1),
		POINT = new ElementKind(2), TEXT = new ElementKind(3);

	private int index;

	private ElementKind(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public static ElementKind of(PGElement e) {
		if (e instanceof PointValue)
			return POINT;
		if (e instanceof PGFlatElement)
			return LINE;
		if (e instanceof AbstractDockablePG)
			return TEXT;
		return AREA;
	}
}
