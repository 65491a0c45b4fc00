package app.ui;

import de.telnetec.geometry.AbstractDockablePG;

/**
 * Docks a mode's new text label to the point it describes, offset by the given number of pixels
 * to the upper right (PointDragHandler.startDrag).
 */
public class LabelPlacer {
    public static void place(AbstractDockablePG label, PointValue point, int offset) {
        // This only forwards; the docking and the offset are handled by PointDragHandler.
        PointDragHandler.setStyle(label, point, offset);
    }
}
