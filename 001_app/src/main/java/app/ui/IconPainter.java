/*
 * Paints small AWT icons: static helpers draw fixed shapes at hard-coded pixel positions, while
 * instance methods draw outlined disks and remember the last one. createGraphics keeps a new image
 * in the static placeholderImage and returns its background-filled Graphics. renderIcon takes the
 * subclass's image and repaints in light gray the disk last recorded by paintCircle, so that call
 * must come first.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public abstract class IconPainter extends Part{

    public Image renderIcon(Color c) {
        // Uses centerX, centerY and radius as left by the latest paintCircle on this instance; all
        // three start at 0.
        placeholderImage=createIcon(c);
        paintCircle(placeholderImage.getGraphics(), centerX, centerY, radius, Color.lightGray);
        return placeholderImage;
    }

    public abstract Image createIcon(Color c);

    public static Graphics createGraphics(Color bgColor, int width, int height) {

        // Assigns the static placeholderImage, so each call replaces the image an earlier call
        // produced.
        placeholderImage = ImageCache.getFrame().createImage(width, height);
        Graphics g=placeholderImage.getGraphics();
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        return g;
    }


    public int centerX=0, centerY=0, radius=0;

    /**
     * Black 30x50 block from (7,5), a light gray interior inset by 2 pixels, and a divider across
     * the full inner width at y=30.
     */
    public static void paintFrame(Graphics g) {

        g.setColor(Color.black);
        g.fillRect(7, 5, 30, 50);

        g.setColor(Color.lightGray);
        g.fillRect(9, 7, 26, 46);

        g.setColor(Color.black);
        g.drawLine(9, 30, 36, 30);
    }


    public static void paintFrameSized(Graphics g, int imgWidth, int imgHeight) {

        // The frame fills the image minus margins, e.g. a 45x60 image gives the same 30x50 frame
        // as paintFrame; no divider is drawn.
        int width=imgWidth-15, height=imgHeight-10;

        g.setColor(Color.black);
        g.fillRect(7, 5, width, height);

        g.setColor(Color.lightGray);
        g.fillRect(9, 7, width-4, height-4);

        g.setColor(Color.black);

    }


    public static void paintFrameArrow(Graphics g) {
        g.setColor(Color.black);
        g.fillRect(7, 5, 30, 50);

        g.setColor(Color.lightGray);
        g.fillRect(9, 7, 26, 46);

        g.setColor(Color.black);
        g.drawLine(17, 30, 36, 30);
    }

    public static void paintSwitch(Graphics g, boolean on) {
        paintFrame(g);
        g.setColor(Color.black);

        g.fillRect(30, 30, 5, 25);
        // Lines from x=7 converge on (17,45); only the outer pair at y=42 and y=48 is drawn when
        // off, and the five between fill the wedge when on.
        g.drawLine(7, 42, 17, 45);

        if (on) {
            g.drawLine(7, 43, 17, 45);
            g.drawLine(7, 44, 17, 45);
            g.drawLine(7, 45, 17, 45);
            g.drawLine(7, 46, 17, 45);
            g.drawLine(7, 47, 17, 45);
        }
        g.drawLine(7, 48, 17, 45);
    }

    public static void paintSlider(Graphics g) {
        paintFrame(g);
        g.setColor(Color.black);

        g.fillRect(30, 30, 5, 25);
    }

    public static void paintSwitchOn(Graphics g, boolean on) {
        paintFrameArrow(g);
        g.setColor(Color.black);

        g.fillRect(30, 30, 5, 25);
        g.drawLine(7, 27, 17, 30);
        if (on) {
            g.drawLine(7, 28, 17, 30);
            g.drawLine(7, 29, 17, 30);
            g.drawLine(7, 30, 17, 30);
            g.drawLine(7, 31, 17, 30);
            g.drawLine(7, 32, 17, 30);
        }
        g.drawLine(7, 33, 17, 30);
    }


    public static void paintDot(Graphics g, int x, int y) {
        g.setColor(Color.black);
        g.fillArc(x-3, y-3, 7, 7, 0, 360);
        g.drawArc(x-3, y-3, 7, 7, 0, 360);
    }

    public static void paintHalfCircle(Graphics g) {

        g.setColor(Color.black);
        // Right half of a 30-pixel circle centred at (8,15), with a 2-pixel rim, closed by a
        // 3-pixel bar on its flat side at x=7..9.
        g.fillArc(-7, 0, 30, 30, 270, 180);

        g.setColor(Color.lightGray);
        g.fillArc(-5, 2, 26, 26, 270, 180);

        g.setColor(Color.black);
        g.drawLine(7, 0, 7, 30);
        g.drawLine(8, 0, 8, 30);
        g.drawLine(9, 0, 9, 30);

        g.drawArc( -7, 0, 30, 30, 270, 180);
    }

    public static void paintSquare(Graphics g) {
        g.setColor(Color.black);
        g.fillRect(5, 5, 21, 21);

        g.setColor(Color.lightGray);
        g.fillRect(7, 7, 17, 17);
    }

    public static void paintCircleArrow(Graphics g) {
        g.setColor(Color.black);
        g.fillArc(-15, 5, 50, 50, 270, 180);

        g.setColor(Color.lightGray);
        g.fillArc(-13, 7, 46, 46, 270, 180);

        g.setColor(Color.black);
        g.drawLine(9, 5, 9, 55);
        g.drawLine(10, 5, 10, 55);
        g.drawLine(11, 6, 11, 54);
        g.drawArc(-15, 5, 50, 50, 270, 180);
    }

    public void paintCircle(Graphics g, int x, int y, int r, Color c) {
        g.setColor(Color.black);
        // A black disk of diameter 2r+1 under a coloured one of 2r-1 leaves a 1-pixel rim; r=3
        // gives a 7-pixel dot with a 5-pixel fill.
        g.fillOval(x-r, y-r, 2*r+1, 2*r+1);
        g.setColor(c);
        g.fillOval(x-r+1, y-r+1, 2*r-1, 2*r-1);
        centerX=x;
        centerY=y;
        radius=r;
    }

    public void paintDotAt(Graphics g, int x, int y, Color c) {
        paintCircle(g, x, y, 3, c);
    }

    public void paintBigDotAt(Graphics g, int x, int y, Color c) {
        paintCircle(g, x, y, 7, c);
    }

    public static void paintPolygonIcon(Graphics g, Color c) {

        int[] x={5, 5, 25, 5, 5, 5};
        int[] y={5, 5, 15, 25, 25, 5};

        g.setColor(c);
        g.fillPolygon(x, y, 6);

        g.setColor(Color.black);
        g.drawPolygon(x, y, 6);
        // Redrawing the outline shifted by (1,0), (1,1) and (0,1) makes it 2 pixels thick; the
        // translates cancel out.
        g.translate(1, 0);
        g.drawPolygon(x, y, 6);
        g.translate(0, 1);
        g.drawPolygon(x, y, 6);
        g.translate(-1, 0);
        g.drawPolygon(x, y, 6);
        g.translate(0, -1);
    }
}
