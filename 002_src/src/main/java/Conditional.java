import java.awt.Graphics;

/**
 * An object of this class tests a geometric property and draws one of 2 handles
 * according to whether the property holds or not.
 */
class Conditional extends Marker {
	boolean satisfied = false;
	Point anchor = null, pointB = null, pointC = null;
	Joint lineA = null, lineB = null;
	Marker shape = null;
	Handle[] shapes = null;
	int kind;
	final static int PERPENDICULAR = 0;
	final static int PARALLEL = 1;
	final static int ON_SHAPE = 2;
	final static int EQUAL_DISTANCE = 3;
	final static int COLLINEAR = 4;

	final static double EPSILON = 0.0000001;

	/**
	 * Create a property test of the given kind.
	 *
	 * @param code Kind of property tested.
	 * @param handles The handle drawn when the property holds, then the handle drawn when it doesn't.
	 */
	public Conditional(int code, Handle[] handles) {
		super();
		kind = code;
		shapes = new Handle[2];
		shapes[0] = handles[0];
		shapes[1] = handles[1];
		typeName = "property";
	}

	public Conditional(int code, Handle[] handles, Point b, Marker c) {
		this(code, handles);
		anchor = b;
		shape = c;
	}

	public Conditional(int code, Handle[] handles, Point b, Point c, Point d) {
		this(code, handles);
		anchor = b;
		pointB = c;
		pointC = d;
	}

	public Conditional(int code, Handle[] handles, Joint b, Joint c) {
		this(code, handles);
		lineA = b;
		lineB = c;
	}

	public Conditional(int code, Handle[] handles, Polygon b, int m, Joint c) {
		this(code, handles);
		lineA = new Joint(b.vertices[m], b.vertices[(m + 1) % b.vertices.length]);
		lineB = c;
	}

	public Conditional(int code, Handle[] handles, Polygon b, int m, Polygon c, int n) {
		this(code, handles);
		lineA = new Joint(b.vertices[m], b.vertices[(m + 1) % b.vertices.length]);
		lineB = new Joint(c.vertices[n], c.vertices[(n + 1) % c.vertices.length]);
	}

	private void evaluate() {
		double cCX, cCY;

		switch (kind) {
		case PERPENDICULAR:
			// Slopes are compared only when neither line is vertical, avoiding division by about
			// zero.
			if (Math.abs(lineA.tip.posX - lineA.origin.posX) > EPSILON && Math.abs(lineB.tip.posX - lineB.origin.posX) > EPSILON) {
				// perpendicular if slope product is -1
				satisfied = (Math.abs((lineA.tip.posY - lineA.origin.posY) * (lineB.tip.posY - lineB.origin.posY)
						/ ((lineA.tip.posX - lineA.origin.posX) * (lineB.tip.posX - lineB.origin.posX)) + 1.0) < EPSILON);
			} else {
				if (Math.abs(lineA.tip.posX - lineA.origin.posX) < EPSILON) {
					// a is possibly vertical
					satisfied = (Math.abs(lineB.tip.posY - lineB.origin.posY) < EPSILON);
				} else {
					// b must be vertical if a isn't
					satisfied = (Math.abs(lineA.tip.posY - lineA.origin.posY) < EPSILON);
				}
			}
			break;
		case PARALLEL:
			if (Math.abs(lineA.tip.posX - lineA.origin.posX) < EPSILON && Math.abs(lineB.tip.posX - lineB.origin.posX) < EPSILON) {
				// parallel if both vertical
				satisfied = true;
			} else {
				// parallel if slopes are equal
				satisfied = (Math.abs((lineA.tip.posY - lineA.origin.posY) / (lineA.tip.posX - lineA.origin.posX)
						- (lineB.tip.posY - lineB.origin.posY) / (lineB.tip.posX - lineB.origin.posX)) < EPSILON);
			}
			break;
		case ON_SHAPE:
			if (shape instanceof Circle) {
				// point is on circle if one radius away from the center
				satisfied = Math.abs(anchor.distanceTo(((Circle) shape).center.posX, ((Circle) shape).center.posY) - ((Circle) shape).radius) < EPSILON;
			} else if (shape instanceof Point) {
				// points must be identical
				satisfied = Math.abs(anchor.distanceTo(((Point) shape).posX, ((Point) shape).posY)) < EPSILON;
			} else if (shape instanceof Arc) {
				// point is on the arc's circle
				cCX = ((Arc) shape).center.posX;
				cCY = ((Arc) shape).center.posY;
				satisfied = Math.abs(anchor.distanceTo(cCX, cCY) - ((Arc) shape).radius) < EPSILON;
			} else if (shape instanceof Joint) {
				// The integer cursor test with limit 2 keeps points on the segment's extension
				// from counting.
				if (shape.contains((int) anchor.posX, (int) anchor.posY, 2)) {
					// point is near the segment: check collinearity with its end points
					satisfied = Math.abs((((Joint) shape).origin.posX - anchor.posX) * (((Joint) shape).tip.posY - anchor.posY)
							- (((Joint) shape).tip.posX - anchor.posX) * (((Joint) shape).origin.posY - anchor.posY)) < EPSILON;
				} else {
					satisfied = false;
				}
			} else if (shape instanceof Chain) {
				// check the first two segments
				satisfied = Math.abs((((Chain) shape).joints[0].origin.posX - anchor.posX) * (((Chain) shape).joints[0].tip.posY - anchor.posY)
						- (((Chain) shape).joints[0].tip.posX - anchor.posX) * (((Chain) shape).joints[0].origin.posY - anchor.posY)) < EPSILON;
				satisfied = satisfied || Math.abs((((Chain) shape).joints[1].origin.posX - anchor.posX) * (((Chain) shape).joints[1].tip.posY - anchor.posY)
						- (((Chain) shape).joints[1].tip.posX - anchor.posX) * (((Chain) shape).joints[1].origin.posY - anchor.posY)) < EPSILON;
			} else if (shape instanceof Conic) {
				// point satisfies the conic's equation
				satisfied = Math.abs(((Conic) shape).coefficients.coefA * anchor.posX * anchor.posX
						+ ((Conic) shape).coefficients.coefB * anchor.posY * anchor.posY + ((Conic) shape).coefficients.coefC + 2
						* (((Conic) shape).coefficients.coefD * anchor.posX * anchor.posY + ((Conic) shape).coefficients.coefE * anchor.posY + ((Conic) shape).coefficients.coefF
								* anchor.posX)) < EPSILON;
			} else if (shape instanceof Polygon) {
				// check the nearest edge
				int m = ((Polygon) shape).nearestEdge(anchor.posX, anchor.posY, 2);
				int n = (m + 1) % ((Polygon) shape).vertices.length;
				satisfied = Math.abs((((Polygon) shape).vertices[m].posX - anchor.posX) * (((Polygon) shape).vertices[n].posY - anchor.posY)
						- (((Polygon) shape).vertices[n].posX - anchor.posX) * (((Polygon) shape).vertices[m].posY - anchor.posY)) < EPSILON;
			}
			break;
		case EQUAL_DISTANCE:
			satisfied = (Math.abs(anchor.distanceTo(pointB.posX, pointB.posY) - anchor.distanceTo(pointC.posX, pointC.posY)) < EPSILON);
			break;
		case COLLINEAR:
			// satisfied if all 3 points are on the same line
			satisfied = (Math.abs((pointB.posX - anchor.posX) * (pointC.posY - anchor.posY) - (pointC.posX - anchor.posX)
					* (pointB.posY - anchor.posY)) < EPSILON);
			break;
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		// Hit testing and dragging act on the handle that is drawn at the moment.
		return satisfied ? shapes[0].contains(cursorX, cursorY, limit) : shapes[1].contains(cursorX, cursorY, limit);
	}

	public void drag(int x0, int y0, double x, double y) {
		if (satisfied) {
			shapes[0].offsetX += (x - x0);
			shapes[0].offsetY += (y - y0);
		} else {
			shapes[1].offsetX += (x - x0);
			shapes[1].offsetY += (y - y0);
		}
	}

	public void draw(Graphics g, boolean active) {
		// draw the first handle if the property holds, else the second
		if (this.valid) {
			if (satisfied) {
				shapes[0].draw(g, active);
			} else {
				shapes[1].draw(g, active);
			}
		}
	}

	public void update() {
		switch (kind) {
		case PERPENDICULAR:
		case PARALLEL:
			valid = lineA.valid && lineB.valid;
			break;
		case ON_SHAPE:
			valid = anchor.valid && shape.valid;
			break;
		case EQUAL_DISTANCE:
		case COLLINEAR:
			valid = anchor.valid && pointB.valid && pointC.valid;
			break;
		}
		// While invalid, satisfied keeps its last value and no handle is drawn.
		if (valid)
			evaluate();
	}
}
