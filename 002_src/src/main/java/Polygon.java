/*
 * Keeps a closed ring of vertex points, draws every edge as a segment, reports its area and lets a
 * point ride on its outline. Such a point holds an edge index and a parameter in [0,1]. fillPoint
 * picks the nearest edge and clamps the parameter, and updatePoint rebuilds the position from
 * those two values after the vertices move.
 */
import java.awt.Graphics;

/**
 * A closed polygon; edge i runs from vertex i to vertex i+1.
 */
class Polygon extends Marker {
	Point[] vertices;

	public Polygon(Point[] v) {
		vertices = v;
		typeName = "polygon";
	}

	/**
	 * The edge nearest to (x,y); always an edge, whatever the limit.
	 */
	int nearestEdge(double x, double y, double limit) {
		int best = 0;
		// Only a strictly smaller distance replaces best, so a tie keeps the lower edge index.
		for (int i = 1; i < vertices.length; i++)
			if (distance(i, x, y) < distance(best, x, y)) best = i;
		return best;
	}

	private double distance(int edge, double x, double y) {
		return segmentDistance(vertices[edge], vertices[(edge + 1) % vertices.length], x, y);
	}

	/**
	 * The area in square centimetres.
	 */
	double area() {
		double a = 0;
		for (int i = 0; i < vertices.length; i++) {
			Point p = vertices[i], q = vertices[(i + 1) % vertices.length];
			// This is the shoelace sum. For example, a 30-pixel square gives 1800, which halves to
			// 900 square pixels, or 1 cm² at scale 30.
			a += p.posX * q.posY - q.posX * p.posY;
		}
		return Math.abs(a) / 2 / (Viewer.scale * Viewer.scale);
	}

	public void update() {
		valid = true;
		for (int i = 0; i < vertices.length; i++) valid = valid && vertices[i].valid;
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			for (int i = 0; i < vertices.length; i++) drawLine(vertices[i], vertices[(i + 1) % vertices.length], true, g);
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return distance(nearestEdge(cursorX, cursorY, limit), cursorX, cursorY) < limit + 1;
	}

	public void fillPoint(double x, double y, Point p) {
		p.index = nearestEdge(x, y, 0);
		p.setValue(Math.max(0, Math.min(1, along(vertices[p.index], vertices[(p.index + 1) % vertices.length], x, y))));
		updatePoint(p);
	}

	public boolean updatePoint(Point p) {
		Point a = vertices[p.index], b = vertices[(p.index + 1) % vertices.length];
		p.posX = a.posX + p.value * (b.posX - a.posX);
		p.posY = a.posY + p.value * (b.posY - a.posY);
		return true;
	}
}
