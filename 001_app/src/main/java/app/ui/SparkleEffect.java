package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.Graphics;

/**
 * Draws a vector field as short strokes on a grid, each pointing along the field at its grid
 * point: the still counterpart of RippleField. The painter gives the grid spacing (posY), the
 * length scale (posX), the longest stroke (posZ) and the colours.
 */
public class SparkleEffect {

	public void paint(Layer layer, Graphics g, Painter painter, Canvas canvas) {
		// Only Euclidean views are drawn; a spacing of 0 or less would never advance the grid
		// loops.
		if (!(canvas instanceof EuclideanPort) || painter.posY <= 0) {
			return;
		}
		Vec world = new Vec();
		layer.begin();
		// Grid points sit at cell centres; for example, a spacing of 20 gives x = 10, 30, 50 and
		// so on.
		for (double x = painter.posY / 2; x < canvas.getWidth(); x += painter.posY) {
			for (double y = painter.posY / 2; y < canvas.getHeight(); y += painter.posY) {
				canvas.persistence.projectAt(x, y, world);
				PointReceiver q = layer.locate(world);
				double vx = q.getX() * painter.posX * 10.0;
				// y is negated because world y points up and screen y points down; a field value
				// of (1,0) with posX 2 gives a stroke of 20 pixels.
				double vy = -q.getY() * painter.posX * 10.0;
				// Points where the field is undefined get no stroke.
				if (Double.isNaN(vx) || Double.isNaN(vy)) {
					continue;
				}
				double len = Math.sqrt(vx * vx + vy * vy);
				// Longer strokes are shortened to posZ but keep their direction; for example,
				// (30,40) has length 50 and with posZ 10 becomes (6,8).
				if (len > painter.posZ) {
					vx = vx / len * painter.posZ;
					vy = vy / len * painter.posZ;
				}
				g.setColor(painter.fillColor);
				if (painter.visible) {
					// The point is dehomogenized before it is handed to transform for the colour.
					world.dehomogenize();
					ListValue v = layer.transform(world, q);
					if (v != null) {
						g.setColor(ColorUtil2.fromElement(v));
					}
				}
				g.drawLine((int) x, (int) y, (int) (x + vx), (int) (y + vy));
				g.setColor(painter.strokeColor);
				g.fillRect((int) (x + vx) - 1, (int) (y + vy) - 1, 2, 2);
			}
		}
		layer.end();
	}
}
