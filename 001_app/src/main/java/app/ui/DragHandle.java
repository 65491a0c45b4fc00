package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class DragHandle extends LabeledElement {
    public DragHandle(PGElement pgobj, Canvas dp) {
        super(pgobj, dp);
    }

    public int offsetX, ostY;

    public void layout() {
        super.layout();
        // The handle is anchored 5 pixels left of the label and centred on half a text line.
        this.offsetX = posX - 5;
        this.ostY = posY - TextPort.LINE_HEIGHT / 2;
    }

    public void paint(Graphics2D g) {
        super.paint(g);
        g.setColor(fillColor());
        // Two 30 degree wedges of a 16 pixel circle open to the right, with the arrow lines drawn
        // over them.
        g.fillArc(offsetX + shiftX - 8, ostY + shiftY - 8, 16, 16, 0, 30);
        g.fillArc(offsetX + shiftX - 8, ostY + shiftY - 8, 16, 16, 0, -30);
        g.setColor(port.colors.lineColor());
        g.drawLine(offsetX + shiftX, ostY + shiftY, offsetX + shiftX + 10, ostY + shiftY + 4);
        g.drawLine(offsetX + shiftX, ostY + shiftY, offsetX + shiftX + 10, ostY + shiftY - 4);
        g.setColor(fillColor());
        g.drawArc(offsetX + shiftX - 8, ostY + shiftY - 8, 16, 16, 0, 50);
        g.drawArc(offsetX + shiftX - 8, ostY + shiftY - 8, 16, 16, 0, -50);
    }
}
