/**
 * A point in the plane, as a pair of doubles.
 */
class Coordinate {
	double x;
	double y;

	/**
	 * No check is made; NaN and infinities pass through.
	 */
	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
