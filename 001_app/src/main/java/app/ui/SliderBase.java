package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.JComponent;

/**
 * Base of the small value sliders: the size and fill colour, the track background, and the mouse
 * handling that hands presses and drags to handleMouse. The model's changes repaint the slider.
 */
public abstract class SliderBase extends JComponent implements Displayable {

    protected Color background;
    protected Color fillColor;
    protected int margin;
    protected boolean invalid;
    protected boolean showMarker;
    /**
     * Preferred and minimum size stay 100 by 12 until configure changes them.
     */
    private Dimension size = new Dimension(100, 12);

    /**
     * Sets the preferred size and the colour of the filled part of the track.
     */
    public void configure(int width, int height, Color fill) {
        // Layouts see the new size at once through getPreferredSize; the component itself is
        // resized only by initialize.
        size = new Dimension(width, height);
        fillColor = fill;
    }

    public void setMarkerStyle(int width, int height, Color fill) {
        configure(width, height, fill);
    }

    public void initialize() {
        background = Color.white;
        invalid = false;
        showMarker = false;
        // initialize also resets the background and both flags, so call it after configure.
        setSize(size);
    }

    public Dimension getPreferredSize() {
        // The field itself is returned, so a caller that changes this Dimension changes the
        // slider's size.
        return size;
    }

    public Dimension getMinimumSize() {
        return size;
    }

    public abstract void handleMouse(MouseEvent me);

    /**
     * Presses and drags both go to handleMouse, so a single click sets the value just as a drag
     * does; the other mouse events are ignored.
     */
    public void mousePressed(MouseEvent me) {
        handleMouse(me);
    }

    public void mouseDragged(MouseEvent me) {
        handleMouse(me);
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseMoved(MouseEvent me) {
    }

    public void update(Observable o, Object arg) {
        // Any model change only repaints.
        repaint();
    }

    /**
     * A small triangle at the right end, pointing right: the value lies beyond the track.
     */
    public static void drawRightArrow(Graphics g, int width, int height) {
        // With height 12, mid is 6: the triangle spans y 2 to 10 with its tip at (width-3, 6).
        int mid = height / 2;
        g.setColor(Color.black);
        g.fillPolygon(new int[] { width - 8, width - 3, width - 8 }, new int[] { mid - 4, mid, mid + 4 }, 3);
    }

    public static void drawLeftArrow(Graphics g, int width, int height) {
        int mid = height / 2;
        g.setColor(Color.black);
        // Mirror of drawRightArrow: the tip is at x 2 and the base at x 7.
        g.fillPolygon(new int[] { 7, 2, 7 }, new int[] { mid - 4, mid, mid + 4 }, 3);
    }
}
