/*
 * Labeled element that also paints a small handle glyph left of its label: two filled arc wedges,
 * an arrow-like pair of lines and two outline arcs.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class DragHandle extends LabeledElement {
    public DragHandle(PGElement pgobj, Canvas dp) {
        super(pgobj, dp);
    }

    public int offsetX, ostY;

    /**
     * The glyph anchor sits 5 pixels left of baseX and half a line height above rowY, centring it
     * on the text row.
     */
    public void refreshContent() {
        super.refreshContent();
        this.offsetX = baseX - 5;
        this.ostY = rowY - TextPort.lineHeight / 2;
    }

    public void paint(Graphics2D g) {
        super.paint(g);
        g.setColor(getFillColor());
        // Wedges lie in a 16 by 16 box centred on the anchor, spanning 30 degrees either side of
        // the rightward direction.
        g.fillArc(offsetX + horizontalOffset - 8, ostY + verticalOffset - 8, 16, 16, 0, 30);
        g.fillArc(offsetX + horizontalOffset - 8, ostY + verticalOffset - 8, 16, 16, 0, -30);
        g.setColor(port.colors.lineColor());
        // The two lines run 10 pixels right and 4 pixels down or up from the anchor.
        g.drawLine(offsetX + horizontalOffset, ostY + verticalOffset, offsetX + horizontalOffset + 10, ostY + verticalOffset + 4);
        g.drawLine(offsetX + horizontalOffset, ostY + verticalOffset, offsetX + horizontalOffset + 10, ostY + verticalOffset - 4);
        g.setColor(getFillColor());
        g.drawArc(offsetX + horizontalOffset - 8, ostY + verticalOffset - 8, 16, 16, 0, 50);
        g.drawArc(offsetX + horizontalOffset - 8, ostY + verticalOffset - 8, 16, 16, 0, -50);
    }
}
