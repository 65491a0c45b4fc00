package app.ui;

/**
 * A feature of the strokes that an analyzer needs: it follows the strokes of the recorder it is
 * given (setContext) as they are drawn.
 */
public interface StrokeRecognizer extends Labeled {
}
