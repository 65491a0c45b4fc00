package app.ui;

/**
 * Keeps the bounds of each stroke as it is drawn, as the stroke's attribute "Area" (AreaBounds).
 */
public class AreaMeasure implements Labeled {
    private PointInfo current;

    /** The bounds of the stroke, measured from its points. */
    public static AreaBounds measure(PointInfo stroke) {
        AreaBounds b = new AreaBounds();
        for (int i = 0; i < stroke.size(); i++) {
            b.add(stroke.getPointAt(i));
        }
        return b;
    }

    public void handle(PointInfo stroke) {
        // Each new stroke gets fresh bounds, and the points that follow are added to this stroke.
        current = stroke;
        stroke.setProperty("Area", new AreaBounds());
    }

    public void handle(StrokePtCache p) {
        // Points that arrive before any stroke has begun are dropped.
        if (current != null) {
            ((AreaBounds) current.getUserAttribute("Area")).add(p);
        }
    }

    public void handle(StrokeRecorder recorder) {
        recorder.removeListener(this);
        recorder.addListener(this);
    }

    public String getLabel() {
        return "Area";
    }
}
