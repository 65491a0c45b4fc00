/*
 * Draws a LogicButton's target text inside a box that looks like a push button, shown raised or
 * sunken by the button style flag. updateLayout caches the docked position in x and y and measures
 * the label. paint reuses x and y and records them in lastX and lastY. isInside tests a point
 * against the frame drawn at lastX/lastY, while isHit tests against the live position.
 */
package app.ui;

import de.telnetec.algorithms.LogicButton;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;
import java.awt.Point;

public class ButtonFigure extends DockableElement {

    public int getTypeCode() {
        return 3;
    }

    public Point location = new Point();
    public int labelWidth = 0;
    public int offsetX = 0;
    public int lastX = 0;
    public int lastY = 0;
    public int x = 0;
    public int y = 0;

    public ButtonFigure(PGElement label, Canvas can) {
        super(label, can);
    }

    public void updateLayout() {
        x = (int) super.position.getX();
        y = (int) super.position.getY();
        // Width in pixels from the shared text metrics. paint measures it again, so a label
        // changed since the last layout is still boxed correctly.
        labelWidth = Fonts.textMetrics
                .stringWidth(((LogicButton) element.algorithm).targetElement.emptyText);
        super.updateLayout();
    }

    /**
     * Returns the label width from the last updateLayout or paint, not a separate kind value.
     */
    public int getKind() {
        return labelWidth;
    }

    public void paint(Graphics2D g) {
        refreshContent();
        TextElement2 text = ((LogicButton) element.algorithm).targetElement;
        lastX = x;
        lastY = y;
        labelWidth = Fonts.textMetrics.stringWidth(text.emptyText);

        // The inner box spans x-5 to x+labelWidth+5 and y-16 to y+5 around the baseline at y. For
        // example, labelWidth 40 at (100,50) gives fillRect(95,34,50,21). The raised style uses
        // the plain fill, the sunken style a darker one.
        if (!((LogicButton) element.algorithm).buttonStyle.value) {
            g.setColor(getFillColor());
            g.fillRect(x - 5, y - 16, labelWidth + 10, 21);
            g.draw3DRect((x - 5), y - 16, labelWidth + 10, 21, true);
            g.draw3DRect((x - 6), y - 17, labelWidth + 12, 23, true);
        } else {
            g.setColor(getFillColor().darker());
            g.fillRect(x - 5, y - 16, labelWidth + 10, 21);
            g.draw3DRect((x - 5), y - 16, labelWidth + 10, 21, false);
            g.draw3DRect((x - 6), y - 17, labelWidth + 12, 23, false);
        }

        if (getStyle().getHovered()) {
            g.setColor(getHighlightColor());
        } else {
            g.setColor(canvas.theme.getForeground());
        }

        // The outer frame lies two pixels outside the 3D borders and takes the highlight colour
        // while the figure is hovered.
        g.drawRect(x - 7, y - 18, labelWidth + 14, 25);

        g.setFont(Fonts.textFont);
        g.setColor(canvas.theme.getForeground());
        g.drawString(text.emptyText, x, y);
        // Restores the label font, since the text itself is drawn with the text font.
        g.setFont(Fonts.labelFont);
    }

    public void paintHandles(Graphics2D g) {
        // not needed
    }

    /**
     * Hit when the point is less than labelWidth+3 to the right of the position and within
     * ascent+3 above or descent+3 below the baseline. The precise flag is not read.
     */
    public boolean isHit(int x, int y, boolean precise) {
        return (Math
                .abs(x - super.position.getX()) < Math.abs(labelWidth + 3)
                && (x - super.position.getX()) * labelWidth >= 0
                && y - super.position.getY() - 3 < Fonts.textDescent && super.position
                .getY()
                - y
                - 3 < Fonts.textAscent);
    }

    public boolean hitTest(int x, int y) {
        return isHit(x, y, true);
    }

    /**
     * Shifts the point into the outer frame's corner, so lastX 100 and labelWidth 40 accept x from
     * 94 to 146.
     */
    public boolean isInside(int x, int y) {
        int dx = x - lastX + 7;
        int dy = y - lastY + 18;
        return (dx > 0 && dx < labelWidth + 14 && dy > 0 && dy < 25);
    }

}
