import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This class paints a rectangular or polar grid of dots for a chain's
 * coordinate system and snaps points attached to it onto the grid.
 */
class Grid extends Marker {
	Chain owner;
	// screen length of one unit along the first (radial) axis
	private double radialStep;
	// screen length of one unit along the second axis (rectangular mode only)
	private double angularStep;

	// tolerance for comparing angles
	final double epsilon = 0.000001;
	// angular spacing of the polar grid, in degrees
	final double degreeStep = 30.0;

	public Grid(Chain base) {
		owner = base;
		typeName = "grid";
		selectable = false;
	}

	/**
	 * Mode 0 is rectangular: the distance to the second axis line, over the unit length and
	 * spacing, gives the first coordinate; otherwise it is the radius in units.
	 */
	private double radialCoord(double x, double y, double length) {
		return (owner.mode == 0) ? owner.joints[1].lineDistanceTo(x, y) / length / owner.spacing[0] : 
			owner.origin.distanceTo(x, y) / length / owner.spacing[0];
	}

	private double angularCoord(double x, double y, double angle) {
		return (owner.mode == 0) ? owner.joints[0].lineDistanceTo(x, y) / angle / owner.spacing[1] : 
			owner.origin.angleTo(x, y, owner.joints[0].tip.posX, owner.joints[0].tip.posY) * 180.0 / degreeStep / Math.PI * radialCoord(x, y, radialStep);
	}

	// grid coordinates rounded to the nearest grid line
	private int roundedRadial(double x, double y, double length) {
		return Math.round((float) radialCoord(x, y, length));
	}

	private int roundedAngular(double x, double y, double angle) {
		return Math.round((float) angularCoord(x, y, angle));
	}

	// Place a point's coordinates on a point given grid coordinates of polar type.
	private void placeOnGrid(double r, double theta, Point p) {
		// Screen y grows downward, so the angle and the y offset are negated.
		double phi = -Math.atan2(owner.basisY[0],owner.basisX[0]);
		// the angular coordinate is an arc length along the ring of radius r
		if (r != 0.0) phi += theta * Math.PI * degreeStep / 180.0 / r;
		// r is in units of radialStep
		p.posX = owner.origin.posX + r * radialStep * Math.cos(phi);
		p.posY = owner.origin.posY - r * radialStep * Math.sin(phi);
	}

	private void drawDot(int x, int y, Graphics g) {
		g.drawLine(x - 1, y, x - 1, y);
		g.drawLine(x, y - 1, x, y - 1);
		g.drawLine(x + 1, y, x + 1, y);
		g.drawLine(x, y + 1, x, y + 1);
	}

	public void draw(Graphics g, boolean active) {
		// grid coordinates of the clip rectangle's corners
		int[] scaledLimitX = new int[4], scaledLimitY = new int[4];

		g.setColor(this.color);
		Rectangle cloakBounds = g.getClipBounds();
		// Each clip corner is turned into grid coordinates; their min and max bound the dots to
		// draw.
		scaledLimitX[0] = roundedRadial(cloakBounds.x - canvas.offsetX, cloakBounds.y - canvas.offsetY, radialStep);
		scaledLimitX[1] = roundedRadial(cloakBounds.x + cloakBounds.width - canvas.offsetX, cloakBounds.y - canvas.offsetY, radialStep);
		scaledLimitX[2] = roundedRadial(cloakBounds.x - canvas.offsetX, cloakBounds.y + cloakBounds.height - canvas.offsetY, radialStep);
		scaledLimitX[3] = roundedRadial(cloakBounds.x + cloakBounds.width - canvas.offsetX, cloakBounds.y + cloakBounds.height - canvas.offsetY, radialStep);
		scaledLimitY[0] = roundedAngular(cloakBounds.x - canvas.offsetX, cloakBounds.y - canvas.offsetY, angularStep);
		scaledLimitY[1] = roundedAngular(cloakBounds.x + cloakBounds.width - canvas.offsetX, cloakBounds.y - canvas.offsetY, angularStep);
		scaledLimitY[2] = roundedAngular(cloakBounds.x - canvas.offsetX, cloakBounds.y + cloakBounds.height - canvas.offsetY, angularStep);
		scaledLimitY[3] = roundedAngular(cloakBounds.x + cloakBounds.width - canvas.offsetX, cloakBounds.y + cloakBounds.height - canvas.offsetY, angularStep);
		// bounds of the grid coordinates over the visible area
		int highScaledLimitX = Integer.MIN_VALUE, lowScaledLimitX = Integer.MAX_VALUE;
		int highScaledLimitY = Integer.MIN_VALUE, lowScaledLimitY = Integer.MAX_VALUE;
		for (int pos = 0; pos < 4; pos++) {
			if (scaledLimitX[pos] < lowScaledLimitX) lowScaledLimitX = scaledLimitX[pos];
			if (scaledLimitX[pos] > highScaledLimitX) highScaledLimitX = scaledLimitX[pos];
			if (scaledLimitY[pos] < lowScaledLimitY) lowScaledLimitY = scaledLimitY[pos];
			if (scaledLimitY[pos] > highScaledLimitY) highScaledLimitY = scaledLimitY[pos];
		}

		if (owner.mode == 0) {
			// thin out the dots so that at most about 50 are drawn per axis
			int visibleX = 1 + (highScaledLimitX - lowScaledLimitX) / 50;
			int visibleY = 1 + (highScaledLimitY - lowScaledLimitY) / 50;
			for (int x = lowScaledLimitX; x <= highScaledLimitX; x += visibleX) {
				for (int y = lowScaledLimitY; y <= highScaledLimitY; y += visibleY) {
					if (owner.hideAxes && (x == 0 || y == 0)) continue;
					double u = Math.round(owner.origin.posX + x * owner.basisX[0] * owner.spacing[0] + y * owner.basisX[1] * owner.spacing[1]);
					double v = Math.round(owner.origin.posY + x * owner.basisY[0] * owner.spacing[0] + y * owner.basisY[1] * owner.spacing[1]);
					drawDot((int) (u + canvas.offsetX),(int) (v + canvas.offsetY), g);
				}
			}
		} 
		else {
			int firstRing = 0, startAngle = 0, endAngle = 360;
			// atan2 gives the direction of the first basis vector in all quadrants; spin is its
			// length.
			double atanerpe = Math.atan2(owner.basisY[0], owner.basisX[0]);
			double spin = Math.hypot(owner.basisX[0], owner.basisY[0]);
			for (int i = firstRing; i <= highScaledLimitX; i++) {
				if (i == 0) continue;
				// The step of 30/i degrees gives each ring i dots per 30 degrees, matching the
				// arc-length coordinate.
				for (double x = startAngle; x < endAngle; x = x + degreeStep / i) {
					double u = Math.round(owner.origin.posX + i * spin * owner.spacing[0] * Math.cos(atanerpe + x * Math.PI / 180));
					double v = Math.round(owner.origin.posY + i * spin * owner.spacing[0] * Math.sin(atanerpe + x * Math.PI / 180));
					// draw only visible dots, skipping 360 degrees and, if axes are hidden, 0 and 180 degrees
					if (cloakBounds.contains((int) (u + canvas.offsetX),(int) (v + canvas.offsetY))
							&& Math.abs(x - 360) > epsilon
							&& !(owner.hideAxes && ((Math.abs(x) <= epsilon) || 
									(Math.abs(x - 180) <= epsilon)))) {
						drawDot((int) (u + canvas.offsetX),(int) (v + canvas.offsetY), g);
					}
				}
			}
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		// The cursor is taken as canvas coordinates, with no canvas offset removed.
		double m = roundedRadial(cursorX, cursorY, radialStep);
		double n = roundedAngular(cursorX, cursorY, angularStep);
		// nearest grid point to the cursor
		Point free = new Point(0, 0);
		if (owner.mode == 0) {
			free.posX = owner.origin.posX + m * owner.spacing[0] * owner.basisX[0] + n * owner.spacing[1] * owner.basisX[1];
			free.posY = owner.origin.posY + m * owner.spacing[0] * owner.basisY[0] + n * owner.spacing[1] * owner.basisY[1];
		} else {
			placeOnGrid(m * owner.spacing[0], n * owner.spacing[0], free);
		}
		return free.distanceTo(cursorX, cursorY) < limit;
	}

	public void fillPoint(double x, double y, Point p) {
		if (this.valid) {
			double m = 0.0, n = 0.0;
			// A point without grid coordinates keeps its spot to 6 decimals; one that has them
			// snaps to the nearest dot.
			if (Double.isNaN(p.paramU)) {
				// no grid coordinates yet: keep the exact position, rounded to 6 decimals
				m = Math.round((float) radialCoord(x, y, radialStep) * 1000000) / 1000000.0;
				n = Math.round((float) angularCoord(x, y, angularStep) * 1000000) / 1000000.0;
			} else {
				// snap to the nearest grid point
				m = roundedRadial(x, y, radialStep);
				n = roundedAngular(x, y, angularStep);
			}
			if (owner.mode == 0) {
				p.posX = owner.origin.posX + m * owner.spacing[0] * owner.basisX[0] + n * owner.spacing[1] * owner.basisX[1];
				p.posY = owner.origin.posY + m * owner.spacing[0] * owner.basisY[0] + n * owner.spacing[1] * owner.basisY[1];
				p.paramV = n * owner.spacing[1];
			} else {
				placeOnGrid(m * owner.spacing[0], n * owner.spacing[0], p);
				p.paramV = n * owner.spacing[0];
			}
			// paramU and paramV store coordinates times spacing, so updatePoint rebuilds positions
			// without dividing again.
			p.paramU = m * owner.spacing[0];
		}
	}

	public boolean updatePoint(Point p) {
		if (this.valid) {
			if (owner.mode == 0) {
				p.posX = owner.origin.posX + p.paramU * owner.basisX[0] + p.paramV * owner.basisX[1];
				p.posY = owner.origin.posY + p.paramU * owner.basisY[0] + p.paramV * owner.basisY[1];
			} else {
				placeOnGrid(p.paramU, p.paramV, p);
			}
		}
		return true;
	}

	public void update() {
		if (owner.valid) {
			if (owner.mode == 0) {
				// Distance from the tip of the first basis vector to the second axis line: the
				// screen length of one unit along the first axis.
				radialStep = owner.joints[1].lineDistanceTo(owner.origin.posX + owner.basisX[0], owner.origin.posY + owner.basisY[0]);
				angularStep = owner.joints[0].lineDistanceTo(owner.origin.posX + owner.basisX[1], owner.origin.posY + owner.basisY[1]);
			} else {
				radialStep = owner.origin.distanceTo(owner.origin.posX + owner.basisX[0], owner.origin.posY + owner.basisY[0]);
				// angularStep is not used for polar grids
			}
			this.valid = true;
		} else
			this.valid = false;
	}
}
