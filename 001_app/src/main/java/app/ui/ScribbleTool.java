package app.ui;

import de.telnetec.algorithms.CircleByFixedRadius;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Recognises a round closed stroke as a circle: its centre is the mean of the stroke's points and
 * its radius their mean distance from it. The circle is built around a point at the centre (an
 * existing point there, or a new one).
 */
public class ScribbleTool extends AbstractAnalyzer {

    /** how much the points' distances from the centre may vary, relative to the radius */
    public static final double ROUNDNESS = 0.25;

    /** the smallest radius in pixels, below which a stroke is a tap */
    public static final int MIN_RADIUS = 8;

    private int centerX, centerY;
    private double radius;

    public int getStrokeCount() {
        if (owner.getStrokeCount() != 1) {
            return 0;
        }
        PointInfo stroke = owner.lastStroke();
        int n = stroke.size();
        if (n < 8) {
            return 0;
        }
        double sx = 0, sy = 0;
        for (int i = 0; i < n; i++) {
            sx += stroke.getPointAt(i).getX();
            sy += stroke.getPointAt(i).getY();
        }
        centerX = (int) Math.round(sx / n);
        centerY = (int) Math.round(sy / n);
        double sum = 0, sumSq = 0;
        for (int i = 0; i < n; i++) {
            double r = Math.sqrt(stroke.getPointAt(i).squaredDistance(centerX, centerY));
            sum += r;
            sumSq += r * r;
        }
        radius = sum / n;
        double spread = Math.sqrt(Math.max(sumSq / n - radius * radius, 0));
        // Closed: the ends meet within half a radius, and the stroke goes once round at least.
        boolean closed = Math.sqrt(stroke.getStart().distanceTo(stroke.getEnd())) < radius / 2
                && stroke.getLength() > 5 * radius;
        if (radius < MIN_RADIUS || spread > ROUNDNESS * radius || !closed) {
            return 0;
        }
        return 300;
    }

    public void draw(Graphics2D g, int x, int y, int w, int h) {
        g.setColor(Color.blue);
        int d = Math.min(w, h) - 8;
        g.drawOval(x + (w - d) / 2, y + (h - d) / 2, d, d);
    }

    public void execute(Dispatcher dispatcher, Canvas canvas) {
        PGElement center = AbstractAnalyzer.findElementAt(canvas, dispatcher, centerX, centerY);
        CircleByFixedRadius circle = new CircleByFixedRadius();
        circle.setValue(dispatcher.construction.getCurrentState());
        circle.setComplexValue(new Complex(radius / ((CoordinateSystem) canvas.persistence).scale, 0));
        dispatcher.addAlgorithm(circle, new PGElement[] { center }, true);
        Dispatcher.jobQueue.enqueue(dispatcher);
        dispatcher.undoManager.addAction((Selection2) null);
    }

    public Labeled[] getHandles() {
        return new Labeled[0];
    }

    public int getMode() {
        return 126;
    }
}
