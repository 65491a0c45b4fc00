/*
 * Draws a labelled element plus a small arrow mark: refreshContent places the mark's anchor from
 * the base position, and paint draws an arrowhead and two short arcs around that anchor, shifted
 * by the element's offsets.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class ArrowElement extends LabeledElement {
    public int labelX, labelY;

    public ArrowElement(PGElement pge, Canvas canvas) {
        super(pge, canvas);
    }

    public void refreshContent() {
        super.refreshContent();
        // The anchor sits 5 pixels left of baseX and half a text ascent above rowY.
        labelX=baseX-5;
        labelY=rowY-TextPort.ascent/2;
    }


    public void paint(Graphics2D g) {
        super.paint(g);
        g.setColor(canvas.palette.getForeground());
        g.drawLine(labelX+horizontalOffset, labelY+verticalOffset, labelX+horizontalOffset+10, labelY+verticalOffset+4);
        g.drawLine(labelX+horizontalOffset, labelY+verticalOffset, labelX+horizontalOffset+10, labelY+verticalOffset-4);

        g.drawArc(labelX+horizontalOffset-8, labelY+verticalOffset-8, 16, 16, 0, 50);
        g.drawArc(labelX+horizontalOffset-8, labelY+verticalOffset-8, 16, 16, 0, -50);
    }
}
