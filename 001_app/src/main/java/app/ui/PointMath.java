package app.ui;

import java.awt.Point;

/**
 * GeometryUtil's placement of labels on a circle under the names the gesture keypad gives it.
 */
public final class PointMath {

    /** The offset of a text's origin that centres it at the given angle (GeometryUtil.centerPoint). */
    public static Point textOrigin(int width, int ascent, double angle) {
        // Both methods only forward to GeometryUtil, so placement changes belong there.
        return GeometryUtil.centerPoint(width, ascent, angle);
    }

    /** The point at the angle and radius, y up (GeometryUtil.pointOnCircle). */
    public static Point pointAt(double angle, int radius) {
        return GeometryUtil.pointOnCircle(angle, radius);
    }
}
