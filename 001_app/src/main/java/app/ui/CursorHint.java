/*
 * Draws an arrow-shaped pointer polygon, filled black with a white outline. Both polygons share
 * their vertices except the last y value, and moveTo shifts them together by the change in
 * position so they stay aligned.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

public class CursorHint implements Hinter {
	
	public static CindyLogger cursorHinter = CindyLogger.forKey("de.telnetec.ports.CursorHinter");
	
	public Point position = new Point();
	public Polygon outline = new Polygon(new int[] {0, 0, 4, 8, 10, 6, 11, 0}, new int[] {0, 15, 11, 19,
		19, 10, 10, 0}, 8);
	
	public Polygon outlineBorder = new Polygon(new int[] {0, 0, 4, 8, 10, 6, 11, 0}, new int[] {0, 15, 11, 19,
		19, 10, 10, -1}, 8);
	
	public void paintBackground(Graphics2D g, Canvas port) {
		g.setColor(Color.black);
		g.fillPolygon(outline);
		g.setColor(Color.white);
		g.drawPolygon(outlineBorder);
	}

	
	/**
	 * Moves by the difference from the last position. Example: from (0,0), moveTo(5,3) shifts both
	 * polygons by (5,3), and a following moveTo(7,3) shifts them by (2,0).
	 */
	public void moveTo(int x, int y) {
		int dx = x-position.x;
		int dy = y-position.y;
		
		position.move(x, y);
		outline.translate(dx, dy);
		outlineBorder.translate(dx, dy);
	}

	public void paintForeground(Graphics2D g, Canvas port) {
	}
}
