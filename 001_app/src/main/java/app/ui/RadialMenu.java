/*
 * Circular pop-up menu in which items[0] is the center label and the other items sit in equal
 * sectors around a ring. The selection is 0 for the center, −1 outside the ring, and 1 to sides
 * for a sector. handleMouse updates the selection from the pointer's distance and angle and passes
 * the new and old values to each listener. setCenter must match the cx and cy passed to paintMenu,
 * since the circles use those arguments while labels and items use the stored center.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class RadialMenu
{
	private int selected;
	private int sides;
	private double angleStep;
	private double startAngle;
	private Target[] items;
	private int centerX;
	private int centerY;
	private Vector listeners;
	private static final Color CIRCLE_FILL = new Color(0, 0, 0, 150);
	private static final Color CIRCLE_STROKE = new Color(0, 0, 0, 130);
	private static final Color TICK_COLOR = new Color(170, 170, 170, 170);
	private static final Color DEFAULT_COLOR = Color.white;
	private static final Color SELECTED_COLOR = Color.red;

	public RadialMenu(Target[] items)
	{
		listeners = new Vector(3);
		setItems(items);
	}

	public void paintMenu(Canvas context, Graphics graphics, int cx, int cy)
	{
		graphics.setColor(CIRCLE_FILL);
		graphics.fillOval(cx - 120, cy - 120, 240, 240);
		graphics.setColor(CIRCLE_STROKE);
		graphics.drawOval(cx - 120, cy - 120, 240, 240);

		graphics.setColor(Color.black);
		graphics.setFont(Fonts.flowMenuFont);
		FontMetrics metrics = Fonts.flowMenuMetrics;
		String label = items[0].getName();
		graphics.drawString(label,
			centerX - metrics.stringWidth(label) / 2,
			centerY + metrics.getAscent() / 2);

		graphics.setColor(TICK_COLOR);
		graphics.drawOval(cx - 40, cy - 40, 80, 80);

		double angle = startAngle;
		// Tick lines between sectors run from radius 40 to radius 80; y is subtracted because the
		// menu's angles count upward.
		for (int i = 0; i < sides; i++)
		{
			Point inner = GeometryUtil.pointOnCircle(angle, 40);
			Point outer = GeometryUtil.pointOnCircle(angle, 80);
			graphics.drawLine(inner.x + cx, cy - inner.y, outer.x + cx, cy - outer.y);
			angle += angleStep;
		}

		// Items start at the top (π/2). With 4 sides, startAngle is π·2/8 = π/4 and angleStep is
		// π/2, so item 1 sits between the ticks at π/4 and 3π/4.
		angle = Math.PI / 2;
		for (int i = 0; i < sides; i++)
		{
			// selected counts sectors from 1, hence the −1.
			graphics.setColor(i == selected - 1 ? SELECTED_COLOR : DEFAULT_COLOR);
			paintItem(context, graphics, i + 1, angle);
			angle += angleStep;
		}
		graphics.setFont(Fonts.labelFont);
	}

	private void paintItem(Canvas context, Graphics graphics, int index, double angle)
	{
		Target item = items[index];
		Point anchor = GeometryUtil.pointOnCircle(angle, 48);
		Drawable2 drawable = item.getStyle();

		// A visible style is painted centered at radius 48, a hidden one draws its point marker at
		// radius 64, and an item without a style shows its name.
		if (drawable != null)
		{
			if (drawable.isVisible())
			{
				Dimension dimension = drawable.getSize();
				Point center = GeometryUtil.centerPoint(dimension.width, dimension.height, angle);
				drawable.paint(context, graphics,
					anchor.x - center.x + centerX,
					centerY - (anchor.y - center.y));
			}
			else
			{
				drawable.drawPoint(graphics, angle, 64, angleStep, centerX, centerY);
			}
		}
		else
		{
			String label = item.getName();
			Point center = GeometryUtil.centerPoint(
				graphics.getFontMetrics().stringWidth(label),
				graphics.getFontMetrics().getAscent(),
				angle);
			graphics.drawString(label,
				anchor.x - center.x + centerX,
				centerY - (anchor.y - center.y));
		}
	}

	public void setItems(Target[] items)
	{
		this.items = items;
		// One slot is the center, so n items give n − 1 sectors; a single item leaves zero sides
		// and an infinite angleStep.
		sides = this.items.length - 1;
		angleStep = 2 * Math.PI / sides;
		startAngle = Math.PI * (sides - 2) / (sides * 2);
		selected = 0;
	}

	public void addListener(InputHandler2 listener)
	{
		listeners.addElement(listener);
	}

	public void setCenter(int x, int y)
	{
		centerX = x;
		centerY = y;
	}

	public void handleMouse(MouseEvent event)
	{
		int dx = event.getX() - centerX;
		// y is flipped so it grows upward, like the drawing angles.
		int dy = centerY - event.getY();
		int radius = GeometryUtil.distance(dx, dy);
		double theta = GeometryUtil.angle(dx, dy, startAngle);
		int next = selected;

		// The thresholds differ by state so a pointer near a border does not flicker. Leaving the
		// center needs more than 43 pixels but returning needs under 37; leaving the ring needs
		// over 135 but re-entering needs under 129.
		if (selected == 0)
		{
			if (radius > 43)
			{
				next = (int)(theta / angleStep) + 1;
			}
		}
		else if (selected == -1)
		{
			if (radius < 129)
			{
				next = (int)(theta / angleStep) + 1;
			}
		}
		else
		{
			if (radius < 37)
			{
				next = 0;
			}
			else if (radius > 135)
			{
				next = -1;
			}
			else
			{
				next = (int)(theta / angleStep) + 1;
			}
		}

		// Listeners are called before selected is updated, and they receive the new value first.
		if (next != selected)
		{
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements())
			{
				InputHandler2 listener = (InputHandler2)enumeration.nextElement();
				listener.selectionChanged(next, selected);
			}
		}
		selected = next;
	}
}
