/*
 * Draws a polyline through the points of a PointInfo, switching between a light and a dark grey
 * from one segment to the next so the line appears dashed.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;

public class DashedLinePainter extends AbstractRenderer {

    private final static Color lightColor = ColorUtil2.ofRgb(240, 240, 240);

    private final static Color darkColor = ColorUtil2.ofRgb(15, 15, 15);

    public void paintLayer(Graphics2D g2, Canvas canvas, PointInfo pointInfo) {
        // The flag is toggled before each segment, so the first segment is dark: four points give
        // segments coloured dark, light, dark.
        boolean on = true;
        Iterator i = iterate(pointInfo);
        int x = 0;
        int y = 0;
        // With no points nothing is drawn, and with a single point the loop never runs.
        if (i.hasNext()) {
            StrokePtCache p = (StrokePtCache) i.next();
            x = p.getX();
            y = p.getY();
            while (i.hasNext()) {
                p = (StrokePtCache) i.next();
                on = !on;
                g2.setColor(colorFor(on));
                g2.drawLine(x, y, p.getX(), p.getY());
                x = p.getX();
                y = p.getY();
            }
        }
    }

    public Color colorFor(boolean on) {
        return on ? lightColor : darkColor;
    }

    /**
     * Public hook that supplies the points in drawing order; paintLayer gets its points only
     * through this method.
     */
    public Iterator iterate(PointInfo pointInfo) {
        return pointInfo.pointIterator();
    }
}
