package app.ui;

/**
 * The name InfoMenuTool gives StrokeSegmenter.
 */
public class StrokeSegmentsFactory extends StrokeSegmenter {

    public static StrokeSegments toSegments(PointInfo stroke) {
        // The same segmentation as segment, with nothing added.
        return segment(stroke);
    }
}
