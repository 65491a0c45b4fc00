/*
 * Lists the construction's labelled elements as rows in three columns (label, algorithm and
 * coordinates) under a header with a scrollbar. resetBuffers derives the column x-positions from
 * their widths, and drawBackdrop reruns it each frame. drawPostDraw adds the header and the
 * scrollbar. Vertical scrolling lives in viewBottom: it equals headerHeight when the rows start at
 * the top and is smaller once scrollToEnd has brought the last row into view. Overlays, port
 * buttons and selection are ignored, the view is not editable, and printPage writes the rows to
 * paper with its own page breaks.
 */
package de.telnetec.ports;

import app.ui.ColorUtil2;
import app.ui.ElementContext;
import app.ui.MouseAndKeyListener;
import app.ui.Messages;
import app.ui.NoOpInteractor;
import app.ui.Overlay;
import app.ui.Preferences;
import app.ui.PortPainter;
import app.ui.Renderer;
import app.ui.ViewFactory;
import app.ui.ViewInputHandler;
import app.ui.Visitor;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.print.PageFormat;

public class TextPort extends ElementContext {

    // column layout
    public int originX = 20;

    /**
     * Column widths in pixels. resetBuffers turns them into x-positions, so with originX at 20 the
     * columns start at 20, 70 and 220 and end at 1220.
     */
    public int labelColumnWidth = 50;
    public int algorithmColumnWidth = 150;
    public int coordColumnWidth = 1000;
    public int labelColumnX;
    public int algorithmColumnX;
    public int coordColumnX;
    public int endX;
    public int scrollOffset = 0;

    // Scrollbar stuff
    public int headerHeight = ascent + descent + 10;

    /**
     * headerHeight above reads static metrics that are set when the class loads: an ascent of 12
     * and a descent of 3 give 25. viewBottom is the rows' vertical offset, and the thumb fields
     * below are recomputed on each drawScrollbar.
     */
    public int viewBottom = headerHeight;
    public int thumbTop = 0;
    public int thumbBottom = 0;
    public int scrollDelta = 0;
    public int scrollEnd = 0;
    public int trackHeight = 0;
    public int contentHeight = 0;

    /**
     * These fields are static, so every text view shares one font and one set of metrics.
     * lineHeight is the row pitch, which other methods recompute inline as ascent + descent + 3.
     */
    public static Font font =
        Preferences.getFont("cinderella.textview.font");
    public static FontMetrics fontMetrics =
        Toolkit.getDefaultToolkit().getFontMetrics(font);
    public static int ascent = fontMetrics.getAscent();
    public static int descent = fontMetrics.getDescent();
    public static int lineHeight = ascent + descent + 3;

    public static int scrollbarWidth = 15;
    public static int scrollbarInset = 10;
    public static int textPadding = 4;
    public double scrollRatio;
    private Color trackColor = Color.gray;
    private Color thumbColor = Color.white;
    private Color borderColor = Color.black;
    public Color textColor = Color.black;
    public Color headerColor = ColorUtil2.ofRgb(168, 176, 192);

    /**
     * This field initializer runs before the constructor body, so the handler exists before
     * clearAll is called.
     */
    private Visitor handler = new ViewFactory(this);
    public boolean canPrint() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public Renderer createView() {
        return new PortPainter(this);
    }

    public TextPort() {
        // Persistence is a NoOpInteractor. The column positions are computed here so the first
        // paint already has them.
        persistence = new NoOpInteractor();
        clearAll();
        resetBuffers();
    }


    public Visitor createModel() {
        return handler;
    }

    public void onPortSizeChanged() {
        super.onPortSizeChanged();
        if (getWidth() > 0 && getHeight() > 0) {
            refresh();
        }
    }

    public void refresh() {
        scene.update();
    }

    /**
     * One ViewInputHandler receives the mouse, motion and key events and is returned to the
     * caller.
     */
    public MouseAndKeyListener createInputListener(final Dispatcher dispatcher) {
        final ViewInputHandler l = new ViewInputHandler(dispatcher);
        addMouseListener(l);
        addMouseMotionListener(l);
        addKeyListener(l);
        return l;
    }

    /**
     * The thumb maps the visible share of the rows onto the track. With 20 rows of 18 pixels
     * (360), a 225-high port and a 25-pixel header, the track is 199. At the top (scroll 0) the
     * thumb then runs from 25 to 25 + (int)(199·199/360) = 135.
     */
    public void drawScrollbar(final Graphics g) {
        // Scrollbar-Berechnungen
        contentHeight = scene.elementCount() * (descent + ascent + 3);
        trackHeight = getHeight() - headerHeight - 1;
        // scrollDelta is how far the rows have moved up, and it is zero at the top; scrollEnd is
        // the lowest content pixel in view.
        scrollDelta = headerHeight - viewBottom;
        scrollEnd = scrollDelta + trackHeight;
        final double thumbStartRatio = (double) scrollDelta / contentHeight;
        final double thumbEndRatio = (double) scrollEnd / contentHeight;
        scrollRatio = (double) trackHeight / contentHeight;
        // The thumb is clamped to the port: its top never goes above the header and its bottom
        // never below the port's height.
        thumbTop =
            Math.max(headerHeight, headerHeight
                     + (int) (trackHeight * thumbStartRatio));
        thumbBottom =
            Math.min(getHeight(), headerHeight
                     + (int) (trackHeight * thumbEndRatio));
        final int thumbHeight = thumbBottom - thumbTop;

        // Track and thumb form a 10-pixel strip at the right edge, and the thumb's outline is
        // drawn one pixel inside it.
        g.setColor(trackColor);
        g.fillRect(getWidth() - 10, headerHeight,
                   10, getHeight() - headerHeight - 1);
        g.setColor(thumbColor);
        g.fillRect(getWidth() - 10, thumbTop, 10,
                   thumbHeight);
        g.setColor(borderColor);
        g.drawRect(getWidth() - 9, thumbTop,
                   8, thumbHeight);
    }

    public void drawHeader(final Graphics g) {
        // Spaltenüberschriften
        final int gap = 5;
        // Each title sits 5 pixels right of its column line, with its baseline 10 pixels above the
        // header's bottom. For the second and third titles, a header-coloured box is filled behind
        // them first.
        final int lift = -10;
        g.setColor(headerColor);
        g.fillRect(0, 0, getWidth(), headerHeight);

        g.setColor(textColor);
        g.drawString(Messages.lookup("TextPortLabel"), gap + labelColumnX
                     + scrollOffset, headerHeight + lift);

        g.setColor(headerColor);
        g.fillRect(1 + algorithmColumnX + scrollOffset, headerHeight + lift
                   - ascent, algorithmColumnWidth - 1, ascent + descent);
        g.setColor(textColor);
        g.drawString(Messages.lookup("TextPortAlgorithm"), gap
                     + algorithmColumnX, headerHeight + lift);

        g.setColor(headerColor);
        g.fillRect(1 + coordColumnX + scrollOffset, headerHeight + lift
                   - ascent, coordColumnWidth - 1, ascent + descent);
        g.setColor(textColor);
        g.drawString(Messages.lookup("TextPortCoord"), gap + coordColumnX,
                headerHeight + lift);

        // Linien
        g.setColor(borderColor);
        // A double line closes the header, and the column dividers run the full height of the
        // port, over the rows.
        g.drawLine(0, headerHeight - 2, getWidth(), headerHeight - 2);
        g.drawLine(0, headerHeight, getWidth(), headerHeight);
        g.drawLine(labelColumnX, 0, labelColumnX, getHeight());
        g.drawLine(algorithmColumnX, 0, algorithmColumnX, getHeight());
        g.drawLine(coordColumnX, 0, coordColumnX, getHeight());

        // The scrollbar is drawn together with the header, so it too lies over the rows.
        drawScrollbar(g);
    }

    /** The header is drawn over the rows, at the end of each frame. */
    public void drawPostDraw(final Graphics g) {
        drawHeader(g);
    }

    @Override
    public void applyFont(final Graphics g) {
        g.setFont(font);
    }

    public void resetBuffers() {
        labelColumnX = originX;
        algorithmColumnX = labelColumnX + labelColumnWidth;
        coordColumnX = algorithmColumnX + algorithmColumnWidth;
        endX = coordColumnX + coordColumnWidth;
    }

    public void drawBackdrop(final Graphics g) {
        // the columns follow their widths, which dragging a divider changes
        resetBuffers();
        g.setColor(headerColor);
        // The header colour fills the whole port first; the background colour then fills the part
        // below the header that lies left of labelColumnX + scrollOffset.
        g.fillRect(0, 0, portWidth, portHeight);
        g.setColor(style.getBackgroundColor());
        g.fillRect(0, headerHeight + 1, labelColumnX + scrollOffset, getHeight());
    }

    public String getViewName() {
        return "TextPort";
    }

    // scrolls so that the last row is visible
    public void scrollToEnd() {
        contentHeight = scene.elementCount() * (descent + ascent + 3);
        // If all rows fit, the bottom stays below the header and the rows start at the top.
        // Otherwise viewBottom turns negative so the last row ends 4 pixels above the bottom: 20
        // rows of 18 in a 225-high port give 225 - 4 - 360 = -139.
        final int bottom = getHeight() - 4 - contentHeight;
        viewBottom = bottom > headerHeight ? headerHeight : bottom;
    }

    public void swapBuffers() {
        // Rows start right under the header again.
        viewBottom = headerHeight;
    }

    // the text view ignores this
    public void elementSelected(final PGElement e) {
    }

    // the text view ignores this
    public void elementActivated(final PGElement e, final Dispatcher dispatcher) {
    }

    /**
     * The rows are the construction's elements: a mode's preview, which has no label, gets none.
     */
    public void addElement(final PGElement e) {
        // Unlabelled elements get no row and do not scroll the list.
        if (e.label == null) return;
        super.addElement(e);
        scrollToEnd();
    }

    /** The maps' and animations' boxes and the animation's controls stay in the drawing views. */
    public void addOverlay(final Overlay l) {
    }

    public void addPortButton(final PGElement e, final Dispatcher d) {
    }

    public void printPage(final Graphics g, final PageFormat pf,
                          final double pageIndex) {
        // Printing reads its metrics from the printer Graphics, so the row height follows the
        // print font and not the static screen metrics.
        g.setFont(Preferences.getFont("cinderella.textview.font"));
        g.translate(30, 0);
        final FontMetrics m = g.getFontMetrics();
        final int ascent = m.getAscent();
        final int descent = m.getDescent();
        final int totalHeight = ascent + descent + 3;
        // Rows per page: an imageable height of 700 and a row height of 15 give floor(630 / 15) =
        // 42. y counts from 1 to 42 within each page, and py = (y + 1) · 15.
        final double d = Math.floor((pf.getImageableHeight() - 70) / totalHeight);
        for (int i = 0; i < scene.elementCount(); i++) {
            final double y = i % d + 1;
            final int px = 10;
            final double py = y * totalHeight + totalHeight;
            String gname = "";
            String algo = "";
            String coord = "";
            final PGElement e = scene.elementAt(i).getElement();
            // Elements without an algorithm print as an empty row.
            if (e.algorithm != null) {
                gname = e.getTitle();
                algo = e.algorithm.getName() + "(" + e.algorithm.format(dispatcher) + ")";
                coord = e.getCoordinates(dispatcher);
            }
            // Each cell is first cleared with a white box as wide as its column, and its text is
            // then drawn in black.
            g.setColor(Color.white);
            g.fillRect(1 + labelColumnX + scrollOffset, (int) (py + viewBottom
                                                               - ascent), labelColumnWidth - 1, ascent
                       + descent);
            g.setColor(Color.black);
            g.drawString(gname, px + labelColumnX + scrollOffset,
                    (int) (py + viewBottom));

            g.setColor(Color.white);
            g.fillRect(1 + algorithmColumnX + scrollOffset, (int) (py
                                                                   + viewBottom - ascent), algorithmColumnWidth - 1, ascent
                       + descent);
            g.setColor(Color.black);
            g.drawString(algo, px + algorithmColumnX, (int) (py + viewBottom));

            g.setColor(Color.white);
            g.fillRect(1 + coordColumnX + scrollOffset, (int) (py + viewBottom
                                                               - ascent), coordColumnWidth - 1, ascent + descent);
            g.setColor(Color.black);
            g.drawString(coord, px + coordColumnX, (int) (py + viewBottom));
            // After the last row of a page (i = 41 for 42 rows), the print font is set and the
            // drawing shifts another 30 pixels to the right.
            if (y == d) {
                g.setFont(Preferences.getFont("cinderella.textprint.font"));
                g.translate(30, 0);
            }
        }

    }

    @Override
    public void drawExtras(final Graphics g) {
    }

}
