package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.Vector;

/**
 * The freehand marks of the highlight mode: each press starts a stroke that the pointer extends,
 * drawn as a broad translucent pen in screen coordinates until clear.
 */
public class HighlightPainter implements Hinter {

    /**
     * Yellow with an alpha of 110 out of 255, about 43 percent opaque, so elements stay visible
     * through it.
     */
    private static final Color PEN = new Color(255, 255, 0, 110);
    private static final Stroke STROKE = new BasicStroke(12, BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND);

    /**
     * Each Polygon is one stroke; clear empties the list.
     */
    private Vector strokes = new Vector();
    private Polygon current;

    public void clear() {
        strokes.removeAllElements();
        current = null;
    }

    public void newPolygon() {
        current = new Polygon();
        // The stroke goes into the list before it has points, so it is painted while it grows.
        strokes.addElement(current);
    }

    public void addPoint(int x, int y) {
        if (current == null)
            newPolygon();
        current.addPoint(x, y);
    }

    /**
     * Drawn before the elements, so the marks lie under them.
     */
    public void paintBackground(Graphics2D g, Canvas canvas) {
        Stroke old = g.getStroke();
        g.setColor(PEN);
        g.setStroke(STROKE);
        for (int i = 0; i < strokes.size(); i++) {
            Polygon p = (Polygon) strokes.elementAt(i);
            g.drawPolyline(p.xpoints, p.ypoints, p.npoints);
        }
        // Only the stroke is restored; the colour stays PEN.
        g.setStroke(old);
    }

    public void paintForeground(Graphics2D g, Canvas canvas) {
    }
}
