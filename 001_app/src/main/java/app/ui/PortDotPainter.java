/*
 * Draws a port as a filled circle of the style's radius, centered on the projected point and
 * outlined when the style asks for it. computeArc is a separate static helper that fills two
 * coordinate arrays.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.SphericalPort;

import java.awt.Graphics2D;

public class PortDotPainter extends PortPainter {
  
  private SphericalPort port;

  public PortDotPainter(SphericalPort port) {
    super(port);
    this.port=port;
  }
  
  public void paint(Vec point1, Graphics2D g) {
    port.projector.project(point1, position);
    
	 double r = style.getRadius();
	 double r2 = r*2;
	 g.setColor(style.getFillColor(port.colorScheme.baseColor));
	 g.fillOval((int) (position.getX() - r), (int) (position.getY() - r), (int)r2, (int)r2);
	 if (style.isOutlined()) {
		 g.setColor(style.getOutlineColor(port.colorScheme.baseColor));
		 g.drawOval((int) (position.getX() - r), (int) (position.getY() - r), (int)r2, (int)r2);
	 }
    
  }

  /**
   * Samples 41 angles from v1 to v2 in 40 equal steps, so p1 and p2 need at least 41 entries; each
   * point mixes r·sin and r·cos with height, f1 and f2, then is offset by x and y.
   */
  public static void computeArc(double v1, double v2, int[]p1, int[]p2,
			double r, double height, double f1, double f2, int x,
			int y) {
		int n = 40;
		double theta = (v2 - v1) / n;

		double alpha = v1;

		for (int i = 0; i < n+1; i++, alpha += theta) {
			double s = r * Math.sin(alpha);
			double c = r * Math.cos(alpha);

			p1[i] = (int)((height * s * f1) -	f2 * c) + x;
			p2[i] = (int)(f2 * s * f1 + height * c) + y;

		}
	}


}
