import java.awt.Graphics;

class Point extends Marker {
	double posX;
	double posY;
	int index = -1; // segment index when the owner is a chain
	double value = 0.0;
	boolean attached = false; // attached to an owner object?
	Marker owner = null;
	/**
	 * Whether the point's position is a rotated copy of another point around a center.
	 */
	boolean orbiting = false;
	/**
	 * The center of the rotation.
	 */
	Point center = null;
	/**
	 * The point whose position is rotated around the center.
	 */
	Point orbitPoint = null;
	/**
	 * The step number of this point; it multiplies the rotation angle.
	 */
	int step = 0;
	/**
	 * The numerator of the rotation angle as a fraction of a full turn.
	 * It's stored in the low 16 bits of the long integer passed to the constructor for this point.
	 */
	int numerator = 0;
	/**
	 * The denominator of the rotation angle as a fraction of a full turn.
	 * It's stored in the bits above the low 16 of the long integer passed to the constructor for this point.
	 */
	int denominator = 0;
	/**
	 * first grid coordinate of the point, used when attached to a grid
	 */
	double paramU = Double.NaN;
	/**
	 * second grid coordinate of the point, used when attached to a grid
	 */
	double paramV = Double.NaN;

	public Point() { // default constructor
	}

	public Point(double x, double y) {
		super();
		posX = x;
		posY = y;
		typeName = "point";
	}

	/**
	 * Constructor for a point obtained by rotating another point around a center.
	 *
	 * @param c The center of the rotation.
	 * @param p The point that is rotated.
	 * @param dragSpeed The rotation angle encoded as numerator (low 16 bits) and denominator (higher bits)
	 * of a full turn.
	 */
	public Point(Point c, Point p, long dragSpeed) {
		this(p.posX, p.posY);
		center = c;
		orbitPoint = p;
		// Example: dragSpeed = (6 << 16) + 1 gives numerator 1 and denominator 6, a sixth of a
		// turn.
		numerator = (int) (dragSpeed % (1L << 16));
		// A denominator of 0 makes the angle infinite or NaN and the position NaN.
		denominator = (int) (dragSpeed >> 16);
		orbiting = true;
		// rotate by numerator / denominator of a full turn
		double orbitMovement = (numerator * 2 * Math.PI / denominator);
		rotateAround(center, Math.cos(orbitMovement), Math.sin(orbitMovement));
	}
	
	/**
	 * Constructor for a further rotated copy that shares the rotation of an existing one.
	 * 
	 * @param p The existing rotated point.
	 * @param dragSpeed The step number of the new copy.
	 */
	public Point(Point p, long dragSpeed) {
		this(p.posX, p.posY);
		// The cast binds before the modulo, so only the int's low 16 bits with their sign remain.
		step = (int) dragSpeed % 65536;
		center = p.center;
		orbitPoint = p.orbitPoint;
		numerator = p.numerator;
		denominator = p.denominator;
		orbiting = true;
		// rotate by step times the base rotation angle
		double orbitMovement = (step * numerator * 2 * Math.PI / denominator);
		rotateAround(center, Math.cos(orbitMovement), Math.sin(orbitMovement));
	}

	double distanceTo(double x, double y) {
		return Math.sqrt((x - posX) * (x - posX) + (y - posY) * (y - posY));
	}

	public double distance(double p, double q, double r, double s) {
		return Math.sqrt((p - r) * (p - r) + (q - s) * (q - s));
	}

	double signedAngleTo(double p, double q, double r, double s) {
		p -= posX;
		q -= posY;
		r -= posX;
		s -= posY;
		return Math.atan2(p * s - q * r, p * r + q * s);
	}

	double signedAngleBetween(Point p, Point q) {
		double dx1 = p.posX - posX, dy1 = p.posY - posY;
		double dx2 = q.posX - posX, dy2 = q.posY - posY;
		return Math.atan2(dx1 * dy2 - dy1 * dx2, dx1 * dx2 + dy1 * dy2);
	}

	double angleBetween(Point p, Point q) {
		double dx1 = p.posX - posX, dy1 = p.posY - posY;
		double dx2 = q.posX - posX, dy2 = q.posY - posY;
		double angle = Math.atan2(dx1 * dy2 - dy1 * dx2, dx1 * dx2 + dy1 * dy2);
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		return angle;
	}

	double angleTo(double p, double q, double r, double s) {
		p -= posX;
		q -= posY;
		r -= posX;
		s -= posY;
		double angle = Math.atan2(p * s - q * r, p * r + q * s);
		if (angle < 0) {
			angle += 2 * Math.PI;
		}
		return angle;
	}

	/**
	 * Standard 2D rotation about pivot; cosine and sine must come from the same angle or the
	 * distance to pivot changes.
	 */
	public void rotateAround(Point pivot, double cosine, double sine) {
		double evan = posX - pivot.posX;
		double oddy = posY - pivot.posY;
		posX = pivot.posX + cosine * evan - sine * oddy;
		posY = pivot.posY + sine * evan + cosine * oddy;
	}

	public void draw(Graphics g, boolean active) {
		if (this.valid) {
			int rX = (int) Math.round(posX), rY = (int) Math.round(posY);
			g.setColor(this.color);
			switch (this.style) {
			case 0: // small dot
				drawSegment(rX, rY, rX, rY, g);
				break;
			case 1: // large dot
				fillRect(rX - 1, rY - 1, 3, 3, g);
				break;
			case 2: // small circle
				fillRect(rX - 1, rY - 2, 3, 5, g);
				fillRect(rX - 2, rY - 1, 5, 3, g);
				break;
			case 3: // large circle
				drawSegment(rX - 1, rY - 2, rX + 1, rY - 2, g);
				drawSegment(rX - 1, rY + 2, rX + 1, rY + 2, g);
				drawSegment(rX - 2, rY - 1, rX - 2, rY + 1, g);
				drawSegment(rX + 2, rY - 1, rX + 2, rY + 1, g);
				break;
			case 4: // x mark
				drawSegment(rX - 2, rY - 2, rX + 2, rY + 2, g);
				drawSegment(rX - 2, rY + 2, rX + 2, rY - 2, g);
				break;
			case 5: // + mark
				drawSegment(rX - 2, rY, rX + 2, rY, g);
				drawSegment(rX, rY + 2, rX, rY - 2, g);
				break;
			}
			if (handle != null && active) {
				handle.anchorX = rX;
				handle.anchorY = rY;
				handle.draw(g, true);
			}
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		// The extra 1 lets a cursor hit a point even when the limit is 0.
		return (distanceTo(cursorX, cursorY) < limit + 1);
	}

	public void drag(int oldX, int oldY, double x, double y) {
		posX = x;
		posY = y;
		if (orbiting) {
			// move the source point so that its rotated copy lands here
			double orbitMovement = -((step + 1) * numerator * 2 * Math.PI / denominator);
			orbitPoint.posX = x;
			orbitPoint.posY = y;
			orbitPoint.rotateAround(center, Math.cos(orbitMovement), Math.sin(orbitMovement));
		}
	}

	public void attachTo(Marker base, long coordinate) {
		double dragSpeed = 0;
		Point orbPt = null; 
		attached = true;
		owner = base;
		// Chain coordinates count from 1, indices from 0.
		if (owner instanceof Chain) index = (int) (coordinate - 1);
		valid = true;
		if (! owner.valid) {
			valid = false;
			// no value while the owner is invalid
			setValue(Double.NaN);
			return;
		}
		if (!(Double.isNaN(posX) || Double.isNaN(posY))) ((Marker) owner).fillPoint(posX, posY, this);
	}

	public void setValue(double x) {
		value = x;
	}

	public double getValue() {
		// A NaN value is computed lazily from the owner, and only when the point is valid with a
		// real position.
		if (new Double(value).isNaN() && valid && !(Double.isNaN(posX) || Double.isNaN(posY))) {
			if (owner == null || !owner.valid)
				return Double.NaN;
			owner.fillPoint(posX, posY, this);
		}
		return value;
	}

	public void update() {
		if (attached) {
			valid = owner.valid;
			if (valid) {
				((Marker) owner).updatePoint(this);
			}
		}
		if (orbiting) {
			valid = center.valid;
			posX = orbitPoint.posX;
			posY = orbitPoint.posY;
			// Orbiting points are recomputed from the source point, so any position from
			// attachment is overwritten.
			double orbitMovement = ((step + 1) * numerator * 2 * Math.PI / denominator);
			rotateAround(center, Math.cos(orbitMovement), Math.sin(orbitMovement));
		}
	}
	
}
