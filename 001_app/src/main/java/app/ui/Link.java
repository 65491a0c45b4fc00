package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;

/**
 * A wire of the circuit editor between two nodes (pins or junctions). Its value is the pin that
 * drives it; the wire is coloured by that pin's level.
 */
public class Link extends Hardware {

	/** wire colours by ActionType value: 2 low, 3 high, 4 undriven */
	public static Color[] colors = { Color.black, Color.black, Color.blue, Color.red, Color.gray };

	public Node from;
	public Node to;
	public Shape value;

	public Shape getValue() {
		return value;
	}

	public void setValue(Shape value) {
		this.value = value;
	}

	public void setMarker(Shape value) {
		setValue(value);
	}

	/** Takes the driver again from the ends. */
	public void refresh() {
		setValue(from.getOwner() != null ? from.getOwner() : to.getOwner());
	}

	public Color getColor() {
		if (value != null && value.getValue() instanceof ActionType)
			return colors[((ActionType) value.getValue()).getValue()];
		return Color.black;
	}

	public void draw(Graphics g) {
		g.setColor(getColor());
		g.drawLine(from.getXValue(), from.getYValue(), to.getXValue(), to.getYValue());
	}

	/** A selected wire is drawn again, thicker, in white. */
	public void drawOverlay(Graphics g) {
		if (!isSelected())
			return;
		g.setColor(Color.white);
		for (int d = -1; d <= 1; d += 2) {
			g.drawLine(from.getXValue() + d, from.getYValue(), to.getXValue() + d, to.getYValue());
			g.drawLine(from.getXValue(), from.getYValue() + d, to.getXValue(), to.getYValue() + d);
		}
	}

	/** This wire if (x, y) lies within 3 pixels of it. */
	public Object findAt(int x, int y) {
		double x1 = from.getXValue(), y1 = from.getYValue();
		double dx = to.getXValue() - x1, dy = to.getYValue() - y1;
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / len));
		double ex = x1 + t * dx - x, ey = y1 + t * dy - y;
		return ex * ex + ey * ey <= 9 ? this : null;
	}

	/** Selected wires go, and wires at a part that goes (a selected one). */
	public boolean isMarkedForRemoval() {
		return isSelected() || isRemoved(from) || isRemoved(to);
	}

	private static boolean isRemoved(Node n) {
		return n instanceof Marker && ((Marker) n).shape.isSelected();
	}

	/** Writes the wire as the indexes of its ends (refreshed by CircuitCanvas.refreshAll). */
	public void save(PrintWriter printer) {
		printer.println("//link " + from.getIndex() + " " + to.getIndex());
	}
}
