package app.ui;

/**
 * How a scribble mode shows the strokes being drawn: one of its overlays (GraphicsVisitor).
 */
public interface StrokeStyle {
}
