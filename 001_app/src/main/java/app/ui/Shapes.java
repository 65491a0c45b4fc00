/*
 * Static AWT helpers draw circles, polylines, polygons, thick and dashed lines and arrow heads
 * onto a caller's Graphics. They share mutable static state: one Ellipse2D and one Line2D reused
 * by the circle and line calls, an 80-slot point buffer that addPoint fills and drawArrowShape
 * reads, and the arrow fill colour set by setFillColor. Methods that shift the origin, stroke or
 * colour put it back before returning. Arrows run from drawArrow or drawHaloArrow through
 * drawArrowHead, which computes the head's points, into drawArrowShape.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Shapes {

    /**
     * Each circle call resets this ellipse's frame just before drawing, so no frame carries over
     * between calls.
     */
    private static Ellipse2D circle = new Ellipse2D.Double();

    /**
     * Starts as an 11 by 11 disc; the static block adds an X outline centred on (5.5, 5.5), and
     * the even-odd rule makes the X a hole when the shape is filled.
     */
    public final static GeneralPath crossShape = new GeneralPath(new Ellipse2D.Double(0, 0, 11, 11));
    /**
     * Shared with polyY and polyCount; more than 80 addPoint calls between clearPoints calls would
     * throw ArrayIndexOutOfBoundsException. Arrow shapes use at most five points.
     */
    public static int[] polyX = new int[80];
    public static int[] polyY = new int[80];
    private static int polyCount = 0;
    private static Line2D line = new Line2D.Double();

    /**
     * Interior colour for arrow type 1 only; the outline keeps the Graphics' current colour.
     */
    private static Color fillColor = Color.white;

    static {

        // construct the "cross" shape
        crossShape.setWindingRule(GeneralPath.WIND_EVEN_ODD);
        // The X's arms span 2.75 to 8.25 on both axes, so it lies inside the disc.
        crossShape.moveTo(3.75f, 2.75f);
        crossShape.lineTo(5.5f, 4.5f);
        crossShape.lineTo(7.25f, 2.75f);
        crossShape.lineTo(8.25f, 3.75f);
        crossShape.lineTo(6.5f, 5.5f);
        crossShape.lineTo(8.25f, 7.25f);
        crossShape.lineTo(7.25f, 8.25f);
        crossShape.lineTo(5.5f, 6.5f);
        crossShape.lineTo(3.75f, 8.25f);
        crossShape.lineTo(2.75f, 7.25f);
        crossShape.lineTo(4.5f, 5.5f);
        crossShape.lineTo(2.75f, 3.75f);
        crossShape.closePath();
    }


    public static void drawCircle(Graphics2D g, double r, PointReceiver p)
    {
        // The frame is the circle's bounding square: r = 3 at (10, 10) gives x 7, y 7, width and
        // height 6.
        circle.setFrame(p.getX() - r, p.getY() - r, r *2, r *2);
        g.draw(circle);
    }

    public static void fillCircle(Graphics2D g, double r, PointReceiver p)
    {
        circle.setFrame(p.getX() - r, p.getY() - r, r *2, r *2);
        g.fill(circle);
    }

    public static void drawCircle(Graphics2D g, double r, double x, double y)
    {
        // A radius of 100000 or more, or NaN, draws nothing.
        if(r<100000 && !Double.isNaN(r))
        {
            circle.setFrame(x - r, y - r, r *2, r *2);
            g.draw(circle);
        }
    }

    public static void fillCircle(Graphics2D g, double r, double x, double y)
    {
        if(r<100000 && !Double.isNaN(r))
        {
            circle.setFrame(x - r, y - r, r *2, r *2);
            g.fill(circle);
        }
    }


    /**
     * The origin must be shifted back after the draw, or later drawing on g would stay offset by
     * (dx, dy).
     */
    public static void drawPolylineAt(Graphics g, int x[], int y[], int n, int dx, int dy)
    {
        g.translate(dx, dy);
        g.drawPolyline(x, y, n);
        g.translate(-dx, -dy);
    }


    public static void drawPolygonAt(Graphics g, int x[], int y[], int n, int dx, int dy)
    {
        g.translate(dx, dy);
        g.drawPolygon(x, y, n);
        g.translate(-dx, -dy);
    }

    public static void fillPolygon(Graphics g, int[] x, int[] y, int n)
    {
        if (n == 0)
            return;
        g.fillPolygon(x, y, n);
    }

    /**
     * Redraws the one-pixel polyline at small offsets. Width 0 or n below 1 draws nothing, 1 draws
     * once, 2 draws a plus of five copies, 3 a centre copy plus a ring of twelve at distance about
     * 2.
     */
    public static void drawPolylineThick(Graphics g, int x[], int y[], int n, int width)
    {
        if (width == 0) return;
        if (n < 1) return;
        if (width == 1)
            drawPolylineAt(g, x, y, n, 0, 0);
        else
        {
            if (width == 2)
            {
                drawPolylineAt(g, x, y, n, 0, 0);
                drawPolylineAt(g, x, y, n, -1, 0);
                drawPolylineAt(g, x, y, n, 1, 0);
                drawPolylineAt(g, x, y, n, 0, -1);
                drawPolylineAt(g, x, y, n, 0, 1);
            }
            else if (width == 3)
            {
                drawPolylineAt(g, x, y, n, 0, 0);
                drawPolylineAt(g, x, y, n, -2, 0);
                drawPolylineAt(g, x, y, n, -2, -1);
                drawPolylineAt(g, x, y, n, -1, -2);
                drawPolylineAt(g, x, y, n, 0, -2);
                drawPolylineAt(g, x, y, n, 1, -2);
                drawPolylineAt(g, x, y, n, 2, -1);
                drawPolylineAt(g, x, y, n, 2, 0);
                drawPolylineAt(g, x, y, n, 2, 1);
                drawPolylineAt(g, x, y, n, 1, 2);
                drawPolylineAt(g, x, y, n, 0, 2);
                drawPolylineAt(g, x, y, n, -1, 2);
                drawPolylineAt(g, x, y, n, -2, 1);
            }
            else
            {
                int yy, i;
                int rad = width - 1;
                // A negative width makes rad negative, so -rad is at least rad + 1 and the loop
                // never runs.
                for (i = -rad; i < rad + 1; i++)
                {
                    // yy = floor(sqrt(rad² - i²)) puts copies on the circle of radius rad and
                    // along both axes; width 4 gives rad 3 and, for i = 0, ±1, ±2, ±3, yy = 3, 2,
                    // 2, 0.
                    yy = (int) Math.sqrt(rad * rad - i * i);
                    drawPolylineAt(g, x, y, n, i, yy);
                    drawPolylineAt(g, x, y, n, i, 0);
                    drawPolylineAt(g, x, y, n, i, -yy);
                    drawPolylineAt(g, x, y, n, yy, i);
                    drawPolylineAt(g, x, y, n, 0, i);
                    drawPolylineAt(g, x, y, n, -yy, i);
                }
            }
        }
    }


    /**
     * Same offsets as drawPolylineThick, but with closed polygons and no check on n.
     */
    public static void drawPolygonThick(Graphics g, int x[], int y[], int n, int width)
    {
        if (width == 0) return;
        if (width == 1)
            drawPolygonAt(g, x, y, n, 0, 0);
        else
        {
            if (width == 2)
            {
                drawPolygonAt(g, x, y, n, 0, 0);
                drawPolygonAt(g, x, y, n, -1, 0);
                drawPolygonAt(g, x, y, n, 1, 0);
                drawPolygonAt(g, x, y, n, 0, -1);
                drawPolygonAt(g, x, y, n, 0, 1);
            }
            else if (width == 3)
            {
                drawPolygonAt(g, x, y, n, 0, 0);
                drawPolygonAt(g, x, y, n, -2, 0);
                drawPolygonAt(g, x, y, n, -2, -1);
                drawPolygonAt(g, x, y, n, -1, -2);
                drawPolygonAt(g, x, y, n, 0, -2);
                drawPolygonAt(g, x, y, n, 1, -2);
                drawPolygonAt(g, x, y, n, 2, -1);
                drawPolygonAt(g, x, y, n, 2, 0);
                drawPolygonAt(g, x, y, n, 2, 1);
                drawPolygonAt(g, x, y, n, 1, 2);
                drawPolygonAt(g, x, y, n, 0, 2);
                drawPolygonAt(g, x, y, n, -1, 2);
                drawPolygonAt(g, x, y, n, -2, 1);
            }
            else
            {
                int yy, i;
                int rad = width - 1;
                for (i = -rad; i < rad + 1; i++)
                {
                    yy = (int) Math.sqrt(rad * rad - i * i);
                    drawPolygonAt(g, x, y, n, i, yy);
                    drawPolygonAt(g, x, y, n, i, 0);
                    drawPolygonAt(g, x, y, n, i, -yy);
                    drawPolygonAt(g, x, y, n, yy, i);
                    drawPolygonAt(g, x, y, n, 0, i);
                    drawPolygonAt(g, x, y, n, -yy, i);
                }
            }
        }
    }

    /**
     * Width 0 draws nothing; widths 1, 2, 3 and above follow the one-call, five-call,
     * thirteen-call and sqrt-loop patterns of drawPolylineThick, with the offsets added to the
     * values passed to the four-number drawCircle.
     */
    public static void drawCircleThick(Graphics2D g, double x, double y, double r, int width)
    {
        if (width == 0) return;
        if (width == 1)
            drawCircle(g, x, y, r);
        else
        {
            if (width == 2)
            {
                drawCircle(g, x, y, r);
                drawCircle(g, x, y-1, r);
                drawCircle(g, x, y+1, r);
                drawCircle(g, x, y, r-1);
                drawCircle(g, x, y, r+1);
            }
            else if (width == 3)
            {
                drawCircle(g, x, y, r);
                drawCircle(g, x, y - 2, r);
                drawCircle(g, x, y - 2, r - 1);
                drawCircle(g, x, y - 1, r - 2);
                drawCircle(g, x, y, r - 2);
                drawCircle(g, x, y + 1, r - 2);
                drawCircle(g, x, y + 2, r - 1);
                drawCircle(g, x, y + 2, r);
                drawCircle(g, x, y + 2, r + 1);
                drawCircle(g, x, y + 1, r + 2);
                drawCircle(g, x, y, r + 2);
                drawCircle(g, x, y - 1, r + 2);
                drawCircle(g, x, y - 2, r + 1);
            }
            else
            {
                int yy, i;
                int rad = width - 1;
                for (i = -rad; i < rad + 1; i++)
                {
                    yy = (int) Math.sqrt(rad * rad - i * i);
                    drawCircle(g, x, y+i, r+yy);
                    drawCircle(g, x, y+i, r);
                    drawCircle(g, x, y+i, r-yy);
                    drawCircle(g, x, y+yy, r+i);
                    drawCircle(g, x, y, r+i);
                    drawCircle(g, x, y-yy, r+i);
                }
            }
        }
    }

    private static void clearPoints() {
        polyCount = 0;
    }

    /**
     * Repeats the first point to close the outline; at least one addPoint must precede it.
     */
    private static void closePoints() {
        addPoint(polyX[0], polyY[0]);
    }

    private static void addPoint(double x, double y) {
        // Adding 10 keeps the cast argument positive for inputs above -10.49, so truncation acts
        // as floor, with .51 as the round-up threshold: 2.5 gives 2, 2.51 gives 3, -0.6 gives
        // (int) 9.89 - 10 = -1.
        polyX[polyCount] = ((int) (x + .49+10)-10);
        polyY[polyCount] = ((int) (y + .49+10)-10);
        polyCount++;
    }


    /**
     * Draws an odd number of equal dashes with equal gaps, so the line starts and ends on a dash;
     * cx is the stroke width and adds 2 to the period per pixel above 1.
     */
    public static void drawDashedLine(Graphics2D g, double x, double y, double wx, double wy, int cx, boolean flag)
    {
        double xf = wx-x;
        double yf = wy-y;
        double fullLength = Math.sqrt(xf*xf+yf*yf);
        double vxf = xf/fullLength;
        double vyf = yf/fullLength;
        double dashLength;
        double p = 0.0;
        // A 100-pixel line with cx = 1 gives n = 100 / 12 = 8, raised to 9, dashLength 11.1, and
        // dashes at 0, 22.2, 44.4, 66.7 and 88.9. A line shorter than one period gets one dash; a
        // zero-length line gives dashLength 0 and draws nothing; cx = -5 makes the divisor zero
        // and throws ArithmeticException.
        int n = (int)fullLength/(int)(12+2*(cx-1));
        if(n%2==0)
            n++;
        dashLength = fullLength/n;
        while(p<fullLength)
        {
            if(p+dashLength > fullLength)
            {
                double end = fullLength;
            }
            drawThickLine(g, x+p*vxf, y+p*vyf, x+(p+dashLength)*vxf, y+(p+dashLength)*vyf, cx, flag);
            p += 2*dashLength;
        }
    }

    /**
     * Four copies shifted one pixel left, right, up and down form a border around where
     * drawSegment draws.
     */
    public static void drawSegmentOutline(Graphics2D g, PointReceiver start, PointReceiver end, int width, boolean dash)
    {
        if(!dash)
        {
            drawThickLine(g, start.getX()-1, start.getY(), end.getX()-1, end.getY(), width, false);
            drawThickLine(g, start.getX()+1, start.getY(), end.getX()+1, end.getY(), width, false);
            drawThickLine(g, start.getX(), start.getY()-1, end.getX(), end.getY()-1, width, false);
            drawThickLine(g, start.getX(), start.getY()+1, end.getX(), end.getY()+1, width, false);
        }
        else
        {
            drawDashedLine(g, start.getX()-1, start.getY(), end.getX()-1, end.getY(), width, false);
            drawDashedLine(g, start.getX()+1, start.getY(), end.getX()+1, end.getY(), width, false);
            drawDashedLine(g, start.getX(), start.getY()-1, end.getX(), end.getY()-1, width, false);
            drawDashedLine(g, start.getX(), start.getY()+1, end.getX(), end.getY()+1, width, false);
        }
    }

    public static void drawSegment(Graphics2D g, PointReceiver start, PointReceiver end, int width, boolean dash, boolean flag)
    {
        if(!dash)
            drawThickLine(g, start.getX(), start.getY(), end.getX(), end.getY(), width, flag);
        else
            drawDashedLine(g, start.getX(), start.getY(), end.getX(), end.getY(), width, flag);
    }

    public static void drawLineWidth(Graphics2D g, double x1, double y1, double x2, double y2, double width)
    {
        // The cast truncates, so 2.9 draws at width 2 and anything below 1 draws nothing.
        int w = (int)width;
        drawThickLine(g, x1, y1, x2, y2, w, false);
    }

    public static void drawThickLine(Graphics2D g, double x1, double y1, double x2, double y2, int width, boolean flag)
    {
        if(width<1)
            return;
        // The caller's stroke is saved here and restored after the draw, so the width does not
        // carry into later drawing.
        Stroke stroke = g.getStroke();
        g.setStroke(new BasicStroke(width));
        line.setLine(x1, y1, x2, y2);
        g.draw(line);
        g.setStroke(stroke);
    }

    public static void setFillColor(Color color) {
        fillColor = color;
    }

    /**
     * The translations net to (1, 0), (0, 1), (-1, 0), (0, -1) and finally (0, 0), so the head is
     * drawn four times around its place and g's origin ends where it began.
     */
    public static void drawOutlinedArrow(Graphics2D g, PointReceiver start, PointReceiver end, int width, int arrowType, int headWidth, int corner)
    {
        g.translate(1, 0);
        drawArrowHead(g, start, end, width, arrowType, headWidth, corner);
        g.translate(-1, 1);
        drawArrowHead(g, start, end, width, arrowType, headWidth, corner);
        g.translate(-1, -1);
        drawArrowHead(g, start, end, width, arrowType, headWidth, corner);
        g.translate(1, -1);
        drawArrowHead(g, start, end, width, arrowType, headWidth, corner);
        g.translate(0, 1);

    }

    /**
     * Either style being null draws nothing; type and head width come from astyle, the corner
     * value from style.
     */
    public static void drawArrow(Graphics2D g, PointReceiver start, PointReceiver end, int lineWidth, ElementStyle style, ArrowStyle astyle) 
    {
        if(style==null)
            return;
        if(astyle==null)
            return;
        
        drawArrowHead(g, start, end, lineWidth, astyle.getArrowType(), astyle.getHeadWidth(), style.getCorners());
    }

    public static void drawHaloArrow(Graphics2D g, PointReceiver start, PointReceiver end, int lineWidth, ElementStyle style, ArrowStyle astyle) 
    {
        if(style==null)
            return;
        if(astyle==null)
            return;

        drawOutlinedArrow(g, start, end, lineWidth, astyle.getArrowType(), astyle.getHeadWidth(), style.getCorners());
    }

    /**
     * The tip sits at start, pointing away from end. Scaling dx and dy by width also scales D, so
     * sin and cos do not change for positive widths, a negative width reverses the head, and width
     * 0 or coincident points make every coordinate NaN.
     */
    public static void drawArrowHead(Graphics2D g, PointReceiver start, PointReceiver end, int width,  int arrowType, int headWidth, int corner)
    {
        int arrowWidth = 0;
        double x2 = start.getX();         // point to draw arrow head at
        double y2 = start.getY();
        
        double x1 = end.getX();    // another point on line
        double y1 = end.getY();
        
        double dx = (x2 - x1)*width;       // direction of line
        double dy = (y2 - y1)*width;
        double D = Math.sqrt(dx * dx + dy * dy);  // length of line
        
        double sin = dy / D, cos = dx / D;
        
        // size is the head's half-width; its back edge lies 2 * size behind the tip.
        int size = headWidth + corner;
        
        // back end of the head, twice its size behind the tip
        double backX = x2-size*cos*2;
        double backY = y2-size*sin*2;
        
        // tip, pulled back by the line thickness
        double lineX = x2-corner*cos;
        double lineY = y2-corner*sin;
        
        // For start (100, 0), end (0, 0), width 1, headWidth 4, corner 1: cos 1, sin 0, size 5,
        // back (90, 0), tip (99, 0), corner (89, 0), sides (89, ±5), rear points (84, ±5).
        double cornerX = backX-corner*cos;
        double cornerY = backY-corner*sin;
        
        // side points of the head and the rear points of the diamond form
        double x3 = cornerX+size*sin;
        double y3 = cornerY-size*cos;
        double x4 = cornerX-size*sin;
        double y4 = cornerY+size*cos;
        double x5 = cornerX+size*sin-size*cos;
        double y5 = cornerY-size*cos-size*sin;
        double x6 = cornerX-size*sin-size*cos;
        double y6 = cornerY+size*cos-size*sin;

        drawArrowShape(arrowType, g, lineX, lineY, cornerX, cornerY, x3, y3, x4, y4, x5, y5, x6, y6, corner);

    }

    /**
     * Type 0 draws an open V from the tip to both side points; 1 fills the triangle in fillColor,
     * then outlines it; 2 fills it in the current colour; 3 fills a dart through the corner, a
     * rear point, the tip and the other rear point; other types draw nothing.
     */
    public static void drawArrowShape(int arrowType, Graphics2D g, double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double x5, double y5, double x6, double y6, int width) {
        switch (arrowType) {
            case 0:
                drawThickLine(g, x1, y1, x3, y3, width, false);
                drawThickLine(g, x1, y1, x4, y4, width, false);
                break;
            case 1:
            {
                Color color = g.getColor();
                // The colour is saved before switching to fillColor and restored before the
                // outline, so the outline uses the caller's colour.
                g.setColor(fillColor);
                clearPoints();
                addPoint(x3, y3);
                addPoint(x1, y1);
                addPoint(x4, y4);
                closePoints();
                g.fillPolygon(polyX, polyY, polyCount);
                g.setColor(color);

                drawThickLine(g, x3, y3, x1, y1, width, false);
                drawThickLine(g, x1, y1, x4, y4, width, false);
                drawThickLine(g, x4, y4, x3, y3, width, false);
            }
                break;
            case 2:
                clearPoints();
                addPoint(x3, y3);
                addPoint(x1, y1);
                addPoint(x4, y4);
                closePoints();
                g.fillPolygon(polyX, polyY, polyCount);
                break;
            case 3:
                clearPoints();
                // With the worked numbers these are (89, 0), (84, -5), (99, 0), (84, 5), a dart
                // notched at the back.
                addPoint(x2, y2);
                addPoint(x5, y5);
                addPoint(x1, y1);
                addPoint(x6, y6);
                closePoints();
                g.fillPolygon(polyX, polyY, polyCount);
                break;
            default:
                break;
        }
    }

    /**
     * The cast truncates toward zero, unlike addPoint; n = 0 ends in the early return of the int
     * fillPolygon.
     */
    public static void fillPolygon(Graphics g, double[] x, double[] y, int n) {
        int[] ix = new int[n];
        int[] iy = new int[n];
        for (int i = 0; i < n; i++) {
            ix[i] = (int) x[i];
            iy[i] = (int) y[i];
        }
        fillPolygon(g, ix, iy, n);
    }

    public static void drawPolyline(Graphics g, double x[], double y[], int n) {
        int[] ix = new int[n];
        int[] iy = new int[n];
        for (int i = 0; i < n; i++) {
            ix[i] = (int) x[i];
            iy[i] = (int) y[i];
        }
        drawPolylineAt(g, ix, iy, n, 0, 0);
    }

    /**
     * Draws lines only between consecutive points, without a final edge back to the first point.
     */
    public static void drawPolygonOutline(Graphics2D g, Polygon p, int width) {
        int x1 = p.xpoints[0];
        int y1 = p.ypoints[0];
        for (int i = 1; i < p.npoints; i++) {
            int x2 = p.xpoints[i];
            int y2 = p.ypoints[i];
            drawLineWidth(g, x1, y1, x2, y2, width);
            x1 = x2;
            y1 = y2;
        }
    }

    /**
     * One GeneralPath makes segment joins follow the stroke's join style; needs n of at least 1,
     * and the caller's stroke is restored.
     */
    public static void drawPolylineWidth(Graphics2D g, double[] x, double[] y, int n, int width) {
        Stroke stroke = g.getStroke();
        g.setStroke(new BasicStroke(width));
        GeneralPath path = new GeneralPath();
        path.moveTo((float) x[0], (float) y[0]);
        for (int i = 1; i < n; i++)
            path.lineTo((float) x[i], (float) y[i]);
        g.draw(path);
        g.setStroke(stroke);
    }

    /**
     * fill treats the open path as closed, joining the last point back to the first.
     */
    public static void fillPath(Graphics2D g, double[] x, double[] y, int n) {
        GeneralPath path = new GeneralPath();
        path.moveTo((float) x[0], (float) y[0]);
        for (int i = 1; i < n; i++)
            path.lineTo((float) x[i], (float) y[i]);
        g.fill(path);
    }
}
