package app.ui;

import java.awt.Graphics2D;

/**
 * Draws or paints an element context and also visits stroke recorders.
 */
public interface GraphicsVisitor
extends Hinter {
    public void drawTo(Graphics2D g, Canvas ctx );

    public void paintTo(Graphics2D g, Canvas ctx);

    public void visit(StrokeRecorder r);
}
