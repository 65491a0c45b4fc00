/**
 * A segment: a joint bounded by its two points.
 */
class HingeJoint extends Joint {
	public HingeJoint(Point a, Point b) {
		super(a, b);
		// Joint tests for this type to draw only between the points and to clamp to them.
		typeName = "segment";
	}
}
