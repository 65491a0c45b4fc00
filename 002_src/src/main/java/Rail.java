/**
 * Builds a line through point p perpendicular to a reference edge of a host: a joint, a polygon
 * edge, or a chain segment. The tip is p plus the edge vector (start minus end) turned a quarter
 * turn. update recomputes the tip from the current vertex positions. For polygons with no fixed
 * edge it picks the nearest edge again, and it rotates the handle offsets to the rail's direction.
 */
class Rail extends Offset {
	Point start;
	Point end;
	Marker host;
	/**
	 * A value of -1 means no fixed edge, so polygon rails follow whichever edge is nearest the
	 * origin within searchRadius.
	 */
	int edgeIndex = -1;
	final static int searchRadius = 5;

	public Rail(Point p, Joint j) {	// Rail on a joint
		super(p, j.tip.posY - j.origin.posY, j.tip.posX - j.origin.posX);
		start = j.origin;
		end = j.tip;
		host = j;
		double dx = start.posX - end.posX, dy = start.posY - end.posY;
		// For example, start (0,0) and end (10,0) give dx=-10 and dy=0, so the tip is (p.x,
		// p.y-10), perpendicular to the edge.
		tip = new Point(p.posX - dy, p.posY + dx);
		selectable = false;
		if (!p.valid || !j.valid) {
			tip.valid = false;
			valid = false;
		}
	}

	public Rail(Point p, Polygon g, int edge) {	// Rail on a polygon
		super(p, g.vertices[1].posY - g.vertices[0].posY,
				g.vertices[1].posX - g.vertices[0].posX);
		int nearestEdge = -1;
		// Only an explicit edge is stored in edgeIndex; otherwise it stays -1 and update keeps
		// searching.
		if (edge == -1)
			// find nearest edge to the rail
			nearestEdge = g.nearestEdge(p.posX, p.posY,
					(double) searchRadius);
		else
			nearestEdge = edgeIndex = edge;
		start = g.vertices[nearestEdge];
		end = g.vertices[(nearestEdge + 1) % g.vertices.length];
		host = g;
		double dx = start.posX - end.posX, dy = start.posY - end.posY;
		// scale the rail to a length of 3000
		double scale = 3000 / Math.sqrt(dx * dx + dy * dy);
		tip = new Point(p.posX - dy * scale, p.posY + dx * scale);
		selectable = false;
		if (!p.valid || !g.valid) {
			tip.valid = false;
			valid = false;
		}
	}

	public Rail(Point p, Chain c, int index) {	// Rail on chained line segment
		super(p, c.joints[index].tip.posY - c.joints[index].origin.posY,
				c.joints[index].tip.posX - c.joints[index].origin.posX);
		// The reference segment runs from the chain's origin, not from this segment's own origin,
		// to this segment's tip.
		start = c.origin;
		end = c.joints[index].tip;
		host = c.joints[index];
		double dx = start.posX - end.posX, dy = start.posY - end.posY;
		tip = new Point(p.posX - dy, p.posY + dx);
		if (!p.valid || !c.valid) {
			tip.valid = false;
			valid = false;
		}
		selectable = false;
	}

	public void update() {
		// Returning here leaves the tip at its last computed position while invalid.
		if (! host.valid || ! origin.valid) {
			tip.valid = false;
			valid = false;
			return;
		}
		if (host instanceof Joint) {
			double dx = start.posX - end.posX, dy = start.posY - end.posY;
			tip.posX = origin.posX - dy;
			tip.posY = origin.posY + dx;
		}
		else {
			int nearestEdge = -1;
			if (edgeIndex == -1)
				// find nearest edge to the rail
				nearestEdge = ((Polygon) host).nearestEdge(origin.posX,
						origin.posY, (double) searchRadius);
			else
				nearestEdge = edgeIndex;
			start = ((Polygon) host).vertices[nearestEdge];
			end = ((Polygon) host).vertices[(nearestEdge + 1) % ((Polygon) host).vertices.length];
			double dx = start.posX - end.posX, dy = start.posY - end.posY;
			tip.posX = origin.posX - dy;
			tip.posY = origin.posY + dx;
		}
		tip.valid = true;
		valid = true;
		if (handle != null) {
			// The handle's local coordinates are rotated by this angle, with local y mirrored, so
			// the handle turns with the rail.
			double angle = origin.signedAngleTo(origin.posX + 1000, origin.posY, tip.posX, tip.posY);
			handle.offsetX = handle.localX * Math.cos(angle) + handle.localY * Math.sin(angle);
			handle.offsetY = handle.localX * Math.sin(angle) - handle.localY * Math.cos(angle);
		}
	}
}
