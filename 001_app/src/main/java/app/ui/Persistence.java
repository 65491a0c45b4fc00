package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

/**
 * A port's projection as the mouse handling sees it: it turns a screen point into a vector.
 */
public interface Persistence {
    /**
     * Writes into vector the position of the given screen point.
     */
    public void moveTo(Point point, Vec vector);

    default void mapPoint(Point point, Vec vector) {
        moveTo(point, vector);
    }

    /** The point of the pixel, snapped to the grid where the view has one. */
    default void mapPointSnapped(Point point, Vec vector) {
        // Without an override, no snapping happens.
        moveTo(point, vector);
    }
}
