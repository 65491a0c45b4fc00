/*
 * Before the dashed-line drawing, paints a 4-pixel dot in dotColor centred on the current stroke
 * point, if there is one, and then restores the previous Graphics colour. colorFor returns
 * dotColor whether or not the element is selected, and setDotColor changes it for later paints.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws a small dot at the current point before the inherited rendering.
 */
public class PointMarkerRenderer extends DashedLinePainter{
	
	private Color dotColor = new Color(200, 70, 70);
	
	
	public void paintLayer(Graphics2D g, Canvas view,
			PointInfo pointInfo) {
		
		if(pointInfo.count() > 0)
		{
			 StrokePtCache pt = pointInfo.current();
			 Color previous = g.getColor();
			 g.setColor(dotColor);
			 g.fillOval(pt.getX() - 2, pt.getY() - 2, 4, 4);
			 g.setColor(previous);
			
		}
		super.paintLayer(g, view, pointInfo);
	}
	
	
	public Color colorFor(boolean selected) {
		
		return dotColor;
	}
	
	public void setDotColor(Color c)
	{
		dotColor = c;
	}
	
}
