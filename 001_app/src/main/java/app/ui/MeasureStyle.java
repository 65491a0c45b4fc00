package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.DrawMode;

import java.awt.Graphics2D;

/**
 * The rubber band of the distance mode: a line from the first point to the pointer, drawn by the
 * port while it is shown (Canvas.setPersistence(MeasureStyle)) and gone when it is hidden
 * (Canvas.addListener(MeasureStyle)).
 */
public class MeasureStyle implements Hinter {

    private PointReceiver start = new PointReceiver();
    private PointReceiver end = new PointReceiver();
    /** the draw mode of the port the band is drawn in */
    public DrawMode drawMode;

    public static MeasureStyle create() {
        return new MeasureStyle();
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    /**
     * The point is projected when it is set, so a later change of the projection does not move the
     * band.
     */
    public void setStart(Vec v, ProjectionBase projection) {
        projection.projectPoint(v, start);
    }

    public void setEnd(Vec v, ProjectionBase projection) {
        projection.projectPoint(v, end);
    }

    /**
     * Nothing is drawn below the construction.
     */
    public void paintBackground(Graphics2D g, Canvas canvas) {
    }

    public void paintForeground(Graphics2D g, Canvas canvas) {
        g.setColor(canvas.theme.getForeground());
        // The int casts drop the fraction of the projected coordinates.
        g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY());
    }
}
