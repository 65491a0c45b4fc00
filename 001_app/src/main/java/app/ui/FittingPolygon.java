/*
 * Polygon whose bounding box is recomputed from the current vertices on every request by scanning
 * the first npoints coordinates for their extremes.
 */
package app.ui;

import java.awt.Polygon;
import java.awt.Rectangle;

public class FittingPolygon extends Polygon
{
    public FittingPolygon()
    {
    }

    public Rectangle getBoundingBox()
    {
        computeBounds(xpoints, ypoints, npoints);
        return bounds;
    }

    public void computeBounds(int xp[], int yp[], int l)
    {
        // The scan starts at Integer.MAX_VALUE and MIN_VALUE so the first vertex sets both
        // extremes. For example, vertices (2,5) and (7,1) give x 2, y 1, width 5, height 4.
        int xmin = 0x7fffffff;
        int ymin = 0x7fffffff;
        int xmax = 0x80000000;
        int ymax = 0x80000000;
        for(int i = 0; i < l; i++)
        {
            int x = xp[i];
            xmin = Math.min(xmin, x);
            xmax = Math.max(xmax, x);
            int y = yp[i];
            ymin = Math.min(ymin, y);
            ymax = Math.max(ymax, y);
        }

        bounds = new Rectangle(xmin, ymin, xmax - xmin, ymax - ymin);
    }
}
