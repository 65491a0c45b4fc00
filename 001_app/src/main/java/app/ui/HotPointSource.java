package app.ui;

import java.awt.Point;

/**
 * The point a tap stands for: the middle of the stroke's bounds.
 */
public class HotPointSource implements Labeled {

    public static Point pointOf(PointInfo stroke) {
        AreaBounds b = AreaMeasure.measure(stroke);
        // Integer division rounds down: x 10 and width 7 give 13.
        return new Point(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
    }

    /**
     * The handle methods do nothing; only pointOf is used.
     */
    public void handle(PointInfo stroke) {
    }

    public void handle(StrokePtCache p) {
    }

    public void handle(StrokeRecorder recorder) {
    }

    public String getLabel() {
        return "HotPoint";
    }
}
