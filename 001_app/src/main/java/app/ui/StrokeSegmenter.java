package app.ui;

/**
 * Splits a stroke into nearly straight segments: a part whose points stray from the chord between
 * its ends by more than SPLIT times the chord's length is split at the point farthest from it.
 * For each segment the StrokeSegments keep its ends, how far it strays (relative to its length)
 * and its direction (dx, dy over its length).
 */
public class StrokeSegmenter implements StrokeRecognizer {

    /** how far a segment may stray from its chord, relative to the chord's length */
    public static final double SPLIT = 0.35;

    public static StrokeSegments segment(PointInfo stroke) {
        StrokeSegments segments = new StrokeSegments();
        // A stroke of fewer than two points gives no segments.
        if (stroke.size() > 1) {
            split(stroke, 0, stroke.size() - 1, segments);
        }
        return segments;
    }

    private static void split(PointInfo stroke, int from, int to, StrokeSegments segments) {
        StrokePtCache a = stroke.getPointAt(from), b = stroke.getPointAt(to);
        double dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
        double length = Math.sqrt(dx * dx + dy * dy);
        int farthest = from;
        double most = 0;
        int minX = a.getX(), maxX = a.getX(), minY = a.getY(), maxY = a.getY();
        // Only the inner points are measured, since the ends lie on the chord.
        for (int i = from + 1; i < to; i++) {
            StrokePtCache p = stroke.getPointAt(i);
            // Distance from the chord is |cross product| / length; for example, a chord from (0,0)
            // to (10,0) and the point (5,4) give 40/10 = 4. A chord shorter than 1 falls back to
            // the distance from the start.
            double d = length < 1 ? Math.sqrt(a.distanceTo(p))
                    : Math.abs(dx * (p.getY() - a.getY()) - dy * (p.getX() - a.getX())) / length;
            if (d > most) {
                most = d;
                farthest = i;
            }
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
        }
        // Stray is relative to the chord, so 4 on a chord of 10 gives 0.4, which is above SPLIT
        // and splits. On a chord shorter than 1, any point 1 or more away forces a split.
        double stray = length < 1 ? (most < 1 ? 0 : Double.MAX_VALUE) : most / length;
        // farthest > from makes both halves shorter than this part, so the recursion ends; with no
        // inner points farthest stays at from.
        if (stray > SPLIT && farthest > from) {
            split(stroke, from, farthest, segments);
            split(stroke, farthest, to, segments);
            return;
        }
        // The end point joins the bounds only here, once no further split happens; the start was
        // included from the beginning.
        minX = Math.min(minX, b.getX());
        maxX = Math.max(maxX, b.getX());
        minY = Math.min(minY, b.getY());
        maxY = Math.max(maxY, b.getY());
        // A chord shorter than 1 gets the direction (0,0).
        segments.addSegment(from, to, stray, length < 1 ? 0 : dx / length, length < 1 ? 0 : dy / length, to - from);
        segments.closeSegment();
        segments.addBounds(minX, maxX, minY, maxY);
        segments.commitBounds();
    }

    public void handle(PointInfo stroke) {
    }

    public void handle(StrokePtCache p) {
    }

    public void handle(StrokeRecorder recorder) {
    }

    public String getLabel() {
        return "Segments";
    }
}
