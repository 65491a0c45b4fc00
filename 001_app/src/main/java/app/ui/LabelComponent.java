/*
 * Draws the string held in a ModelHolder as a label and repaints whenever the model notifies its
 * observers. paint draws a raised 3D frame, or paper lines on macOS X, and then the text.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

public class LabelComponent
    extends Component
    implements Observer, Displayable {
    private ModelHolder model;

    public LabelComponent(ModelHolder model) {
        this.model = model;
        // paint and getPreferredSize cast the value to String and measure it, so a null value is
        // replaced before observing starts.
        if (model.value == null) {
            model.value = "";
        }
        model.addObserver(this);
    }

    public Dimension preferredSize = new Dimension(100, 10);

    public void paint(Graphics gx) {
        Dimension size = getSize();
        int h = size.height;
        int w = size.width;

        gx.setFont(Fonts.dialogFont);

        boolean has3d = true;
        if (SystemInfo.macOsX) {
            has3d = false;
        }

        if (has3d) {
            gx.setColor(Color.lightGray);
            gx.fill3DRect(0, 0, w, h, true);

            gx.setColor(Color.white);
            gx.draw3DRect(3, 3, w - 7, h - 7, true);
        } else {
            SystemInfo.drawPaperLines(gx, w, h);
        }

        gx.setColor(Color.black);
        // The baseline uses the height last stored by getPreferredSize (10 before its first call),
        // not the component's actual height.
        gx.drawString((String) model.value,
                      11,
                      preferredSize.height - Fonts.dialogDescent - 4);
    }

    public void update(Graphics g) {
        paint(g);
    }


    public Dimension getPreferredSize() {
        preferredSize.width = Fonts.dialogMetrics.stringWidth((String) model.value);
        preferredSize.height = Fonts.dialogAscent + Fonts.dialogDescent + 10;
        return preferredSize;
    }

    public void update(Observable o, Object arg) {
        repaint();
    }
}
