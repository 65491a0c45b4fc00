package app.ui;

/**
 * Callback with one handle overload per item kind, chosen by the argument's static type.
 */
public interface ElementListener2 {
    public void handle(PointInfo e);
    public void handle(StrokePtCache c);
    public void handle(StrokeRecorder r);
}
