package de.telnetec.hardware;

import app.ui.ActionType;
import app.ui.CircuitCanvas;
import app.ui.Hardware;
import app.ui.Marker;
import app.ui.Node;
import app.ui.Part;
import app.ui.Shape;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;

/**
 * A wire of the circuit editor between two nodes (pins or junctions). Its value is the pin that
 * drives it; the wire is coloured by that pin's level. A saved circuit holds each wire as a
 * hardware block of its own, after the parts, which the file's loader makes in this package.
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
		// The end whose owner isn't null drives the wire, and from wins when both have one. If
		// neither has one, the value is null and the wire is drawn black.
		setValue(from.getOwner() != null ? from.getOwner() : to.getOwner());
	}

	public Color getColor() {
		// Only an ActionType level chooses a colour. Its value indexes colors, so it must be
		// between 0 and 4.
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
		// d is -1, then 1: four lines offset by one pixel in x and y thicken the wire.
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
		// t projects the point onto the segment, clamped to its ends; a zero-length wire counts as
		// its start. For a wire from (0,0) to (10,0) and the point (5,2), t is 0.5 and the squared
		// distance 4, which is within 9.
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

	/**
	 * Writes the wire as the indexes of its ends (refreshed by CircuitCanvas.refreshAll) and their
	 * positions, which a junction is made at when it is read back.
	 */
	public void save(PrintWriter printer) {
		printer.println("hardware { Link();");
		printer.println("   setFrom(" + from.getIndex() + "," + from.getXValue() + "," + from.getYValue() + ");");
		printer.println("   setTo(" + to.getIndex() + "," + to.getXValue() + "," + to.getYValue() + ");");
		printer.println("   }");
	}

	/** the circuit a wire read from a file joins */
	private CircuitCanvas canvas;

	public void register(Dispatcher dispatcher) {
		// A circuit panel is made if the document has none, so the wire has something to join.
		if (dispatcher.circuit == null)
			dispatcher.createDrawingPanel();
		canvas = dispatcher.circuit;
	}

	public void setFrom(Complex index, Complex x, Complex y) {
		from = findNode((int) index.re, (int) x.re, (int) y.re);
	}

	/** Takes the second end and joins the wire to the circuit. */
	public void setTo(Complex index, Complex x, Complex y) {
		to = findNode((int) index.re, (int) x.re, (int) y.re);
		// Only setTo joins the wire to the circuit, so setFrom must come first, as save writes
		// them.
		canvas.links.addElement(this);
		canvas.rebuildElements();
	}

	/** The pin or junction of that index, or a new junction at x, y. */
	private Node findNode(int index, int x, int y) {
		// Part pins are searched first, then the loose nodes. The first node with the index wins.
		for (int i = 0; i < canvas.parts.size(); i++) {
			Part part = (Part) canvas.parts.elementAt(i);
			for (int k = 0; k < part.inputPins.size() + part.outputPins.size(); k++) {
				Node pin = (Node) (k < part.inputPins.size() ? part.inputPins.elementAt(k)
						: part.outputPins.elementAt(k - part.inputPins.size()));
				if (pin.getIndex() == index)
					return pin;
			}
		}
		for (int i = 0; i < canvas.elements.size(); i++) {
			Node node = (Node) canvas.elements.elementAt(i);
			if (node.getIndex() == index)
				return node;
		}
		// With no match, a junction is made at the saved position and kept among the loose nodes,
		// so a later wire with the same index finds it.
		Node node = new Node();
		node.setPosition(x, y);
		node.setIndex(index);
		canvas.elements.addElement(node);
		return node;
	}
}
