/*
 * Static point helpers. midpoint writes into the given result and returns it; distance is
 * Euclidean. For (0,0) and (3,4), midpoint gives (1.5,2) and distance gives 5.
 */
package app.ui;

public class PointUtils {
    public static PointReceiver midpoint(PointReceiver result, PointReceiver point1, PointReceiver point2) {
        // All coordinates are read before set is called, so result may also be one of the input
        // points.
        double aX = point1.getX();
        double aY = point1.getY();
        double bX = point2.getX();
        double bY = point2.getY();

        result.set((aX + bX) / 2.0, (aY + bY) / 2.0);
        return result;
    }

    public static double distance(PointReceiver o, PointReceiver s2) {
        double x1 = o.getX();
        double y1 = o.getY();
        double x2 = s2.getX();
        double y2 = s2.getY();

        double distX = x1 - x2;
        double distY = y1 - y2;
        return Math.sqrt(distX * distX + distY * distY);
    }

}
