/*
 * Painting interface for a canvas with background and foreground passes and a stroke recorder
 * setter; setContext is an alias for setScene.
 */
package app.ui;

import java.awt.Graphics2D;

public interface GraphicsVisitor
extends Hinter, StrokeStyle {
    public void paintBackground(Graphics2D g, Canvas ctx);

    public void paintForeground(Graphics2D g, Canvas ctx);

    public void setScene(StrokeRecorder r);

    /** the name the scribble mode gives setScene */
    public default void setContext(StrokeRecorder r) {
        setScene(r);
    }
}
