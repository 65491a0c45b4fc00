package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

/**
 * Draws an element with a homogeneous position as a disc at its screen point: points, and the
 * poles of lines in the polar view. A stroke drawn for the element takes over its hit test.
 */
public class SelectionTool extends Expression {

	public ScribbleStroke stroke;
	private PointReceiver screenPoint = new PointReceiver();

	public SelectionTool(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	/**
	 * The disc radius is the element's point size (the style's endIndex); a new point's 3 gives a
	 * 3 px disc.
	 */
	public double getRadius() {
		return getStyle().getEndIndex();
	}

	public void refreshContent() {
		visible = element.valid && element.isShown()
				&& canvas.persistence.projectPoint(((PGFlatElement) element).coord,
						screenPoint);
	}

	public void paint(Graphics2D g) {
		if (!visible)
			return;
		double r = getRadius();
		if (isSelected() || isHighlighted()) {
			g.setColor(getHighlightColor());
			Shapes.fillCircle(g, r + 3, screenPoint);
		}
		g.setColor(getFillColor());
		Shapes.fillCircle(g, r, screenPoint);
		g.setColor(getStyle().getLocked() ? getLockedColor() : getStrokeColor());
		Shapes.drawCircle(g, r, screenPoint);
		String label = element.getLabelString();
		if (element.showLabel && getStyle().isLabelVisible() && label != null) {
			g.setColor(getTextColor());
			g.drawString(label, (int) (screenPoint.getX() + r + 2),
					(int) (screenPoint.getY() - r - 2));
		}
	}

	public boolean hitTest(int x, int y) {
		if (stroke != null)
			return stroke.isHitStroke(x, y);
		double dx = x - screenPoint.getX();
		double dy = y - screenPoint.getY();
		double r = getRadius() + 3;
		return visible && dx * dx + dy * dy <= r * r;
	}

	public PointReceiver getPointAt(int x, int y) {
		return screenPoint;
	}
}
