/*
 * Invisible AWT component that paints nothing and reports a 7-by-7 preferred size.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class FixedSizeSpacer extends Component implements Displayable {
    /**
     * Public and mutable: getPreferredSize returns this same object, so changes to it or its
     * replacement change the reported size.
     */
    public Dimension preferredSize = new Dimension(7, 7);

    public void paint(Graphics g) {
    }

    public void update(Graphics g) {
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }
}
