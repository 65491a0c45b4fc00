/*
 * Draws a 50x30 port button above its position, filled and bordered from the canvas theme. Its
 * contents are drawn by a renderer taken from the element's algorithm in updateLayout, which must
 * therefore run before paint. Clicks go to the element with coordinates relative to the position.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Graphics2D;

public class PortButton extends DockableElement {

    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.ports.PortButton");

    private GraphicsDrawable buttonRenderer;

    public PortButton(PGElement element, Canvas ec) {
        super(element, ec);
        logger.debug("new portbutton; pgel = " + element.getClass());
    }

    /**
     * paint uses buttonRenderer, so it must run after this method.
     */
    public void updateLayout() {
        super.updateLayout();
        buttonRenderer = (GraphicsDrawable) ((Expression) this).element.algorithm;
    }

    public void paintHighlight(Graphics2D g) {
    }

    public void paint(Graphics2D g) {
        int xpos = (int) super.position.getX();
        // The box runs from ypos to ypos+30, so position is its bottom-left corner: position (100,
        // 200) gives a box from (100,170) to (150,200).
        int ypos = (int) super.position.getY() - 30;

        g.setColor(canvas.theme.withAlpha(0.1));
        g.fillRect(xpos, ypos, 50, 30);
        g.drawRect(xpos, ypos, 50, 30);
        // The outer rectangle, one pixel larger all round, doubles the border width.
        g.drawRect(xpos - 1, ypos - 1, 52, 32);

        // The second pass repaints the box so the border color reflects isEnabled().
        g.setColor(canvas.theme.withAlpha(0.1));
        g.fillRect(xpos, ypos, 50, 30);
        if (isEnabled())
            g.setColor(canvas.theme.getForeground());
        else
            g.setColor(canvas.theme.withAlpha(0.3));
        g.drawRect(xpos, ypos, 50, 30);
        g.drawRect(xpos - 1, ypos - 1, 52, 32);

        buttonRenderer.drawTo(g, xpos, ypos, context);
    }

    public boolean hitTest(int x, int y) {

        int xpos = (int) super.position.getX();
        int ypos = (int) super.position.getY() - 30;
        // Strict bounds exclude the edges: with xpos 100, only x from 101 to 149 hits.
        if (x > xpos && x < xpos + 50)
            if (y > ypos && y < ypos + 30)
                return true;
        return false;
    }

    public int getKind() {
        return 50;
    }

    public boolean handleClick(Dispatcher dispatcher, int x, int y) {
        return ((Expression) this).element.onClick(dispatcher,
                (int) (x - super.position.getX()),
                (int) (y - super.position.getY()));
    }

}
