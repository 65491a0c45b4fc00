/*
 * A horizontal separator whose preferred size is 2000 or the given width by 4 pixels. Paint limits
 * the width to the parent's inner width minus one; a 300-wide parent with insets 5 and 5 gives
 * 289. On macOS it fills barHeight rows in the border colour, which draws nothing while barHeight
 * is 0. Elsewhere it draws a raised 3D rectangle barHeight+3 high. update paints without clearing
 * first.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class SeparatorLine extends Component implements Displayable {
    public Dimension sizew;
    public int barHeight = 0;
    
    public SeparatorLine() {
        sizew = new Dimension(2000, 4);
    }
    
    public SeparatorLine(int w) {
        sizew = new Dimension(w, 4);
    }
    
    public void paint(Graphics g) {
        Dimension thisSize = this.getSize();
        Dimension parentSize = this.getParent().getSize();
        Insets insets = this.getParent().getInsets();
        
        int w = Math.min(parentSize.width - 1 - insets.left - insets.right,
                thisSize.width - 1);
        
        if (SystemInfo.macOsX) {
            g.setColor(SystemInfo.borderColor);
            g.fillRect(0, 0, w, barHeight);
        } else {
            g.setColor(Color.lightGray);
            g.draw3DRect(0, 0, w, barHeight + 3, true);
        }
    }
    
    public void update(Graphics g) {
        paint(g);
    }
    
    public Dimension getPreferredSize() {
        return sizew;
    }
}
