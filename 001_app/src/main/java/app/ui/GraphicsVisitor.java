package app.ui;

import java.awt.Graphics2D;

/**
 * Draws or paints an element context and also visits stroke recorders.
 */
public interface GraphicsVisitor
extends Hinter {
    public void paintBackground(Graphics2D g, Canvas ctx);

    public void paintForeground(Graphics2D g, Canvas ctx);

    public void setScene(StrokeRecorder r);
}
