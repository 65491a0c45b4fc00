/*
 * Draws a thin bar across its parent: on macOS X a filled rectangle barHeight tall in the border
 * color, otherwise a raised light-gray 3D rectangle 3 plus barHeight tall.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class ResizeBar extends Component implements Displayable {
	
	public int barHeight=0;
	public Dimension preferredSize;
	
	public ResizeBar() {
		super();
		preferredSize=new Dimension(2000,4);
	}
	public ResizeBar(int width) {
		super();
		preferredSize=new Dimension(width,4);
	}
	
	public void paint(Graphics g) {
		Dimension s = getSize();
		Dimension ps = getParent().getSize();
		Insets i=getParent().getInsets();
        // The drawn width is the parent's width minus its insets, or this component's own width if
        // that is smaller, less one pixel.
        int lw=Math.min(ps.width - 1-i.left-i.right, s.width-1);
		if (SystemInfo.macOsX) {
			g.setColor(SystemInfo.borderColor);
			g.fillRect(0,0,lw, barHeight);
		} else {
			g.setColor(Color.lightGray); 
			
			g.draw3DRect(0, 0, lw, 3 + barHeight, true);
		}
	}
    public void update(Graphics g) {
        // Paints directly without clearing first.
        paint(g);
    }
    

	public Dimension getPreferredSize() { 
		return preferredSize;
	}

}
