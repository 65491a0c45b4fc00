package app.ui;

/**
 * Callback with one handle overload per item kind, chosen by the argument's static type.
 */
public interface ElementListener2 {
    public void handle(PointInfo e);
    public void handle(StrokePtCache c);
    public void handle(StrokeRecorder r);

    /** the names the stroke recorder gives handle: a stroke begins, a point is drawn */
    public default void onStrokeStarted(PointInfo s) {
        handle(s);
    }

    public default void onPointAdded(StrokePtCache p) {
        handle(p);
    }

    /** the name the scribble mode gives handle(StrokeRecorder): follow that recorder's strokes */
    public default void setContext(StrokeRecorder r) {
        handle(r);
    }
}
