/*
 * Wraps a CindyObject as an edge between two Frame2 vertices and forwards colour, line size,
 * attribute and flash calls to it. Equality ignores direction, so A -- B equals B -- A. The weight
 * is read from the user attribute "weight".
 */
package app.ui;

import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;

public class Edge {
	private Frame2 start;
	private Frame2 end;
	private CindyObject cindyObject;
	/**
	 * Squared distance between the endpoint positions in int arithmetic, so (0,0) and (3,4) give
	 * 25.
	 */
	private double lengthSq = 1;

	public Edge(Frame2 start, Frame2 end, CindyObject cindyObject) {
		this.start = start;
		this.end = end;
		this.cindyObject = cindyObject;
		lengthSq = squaredDistance(start.getPosition(),
				end.getPosition());
	}

	private double squaredDistance(Point p1, Point p2) {
		return (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
	}

	public boolean equals(Object obj) {
		if (obj instanceof Edge) {
			Edge other = (Edge) obj;
			return start.equals(other.start) && end.equals(other.end)
					|| start.equals(other.end) && end.equals(other.start);
		}
		return false;
	}

	public void flashColor(Color color, long delay) {
		cindyObject.flash(color, delay, 3);
	}

	/** the name BellmanFord and Dijkstra give flashColor */
	public void flash(Color color, long delay) {
		flashColor(color, delay);
	}

	public void setColor(Color c) {
		cindyObject.setColor(c);
	}

	public Color getColor() {
		return cindyObject.getColor();
	}

	public Frame2 getStart() {
		return start;
	}

	public Frame2 getEnd() {
		return end;
	}

	public void setLineSize(int size) {
		cindyObject.setLineSize(size);
	}

	public String toString() {
		return start.getLabel() + " -- " + end.getLabel();
	}

	public void setAttribute(String attribute, String value) {
		cindyObject.setUserAttribute(attribute, value);

	}

	public String getAttribute(String attribute) {
		return cindyObject.getUserAttribute(attribute);
	}

	public int getWeight() {
		String weightString = cindyObject.getUserAttribute("weight");
		// An absent attribute gives 0. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return weightString == null ? 0 : Integer.parseInt(weightString);
	}

	public void styleLine(boolean isBackEdge) {
		GraphBuilder.setLineStyle(cindyObject.getElement());
	}

	public String getLabel() {
		// Joins the first character of each label, so "Alpha" to "Beta" gives "AB". An empty label
		// throws StringIndexOutOfBoundsException.
		return start.getLabel().substring(0, 1)
				+ end.getLabel().substring(0, 1);
	}

	public Frame2 otherVertex(Frame2 vertex) {
		// Compares by identity, unlike equals(), so an equal but distinct Frame2 throws.
		if (start == vertex)
			return end;
		else if (end == vertex)
			return start;
		else
			throw new IllegalArgumentException(vertex + " is not a vertex of edge " + this);
	}

	public boolean isVisible() {
		return cindyObject.getElement().style.getVisible();
	}

	public void selectIn(Dispatcher dispatcher) {
		dispatcher.removeElement(cindyObject.getElement());
	}

	public boolean matches(PGElement el) {
		return el.equals(cindyObject.getElement());
	}
}
