package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.PopupMenu;

/**
 * The view of one element in one canvas. The canvas refreshes it before painting; paint draws the
 * element, drawOutline is the print and preview form, and the hit tests answer in screen
 * coordinates.
 */
public abstract class Expression implements Cloneable {

	public PGElement element;
	public Canvas canvas;
	/** other names of canvas, the same object */
	public Canvas port, context;

	/**
	 * visible is cleared by views whose element lies off screen; layer selects the drawing bucket.
	 */
	public boolean visible = true;
	public int layer;
	public boolean moving;
	public boolean hidden;
	public boolean enabled = true;

	/**
	 * A cached view is a copy that paints what its original last computed.
	 */
	public boolean cached;
	public boolean showDirection;
	private ElementStyle style;

	public Expression(PGElement element, Canvas canvas) {
		this.element = element;
		this.canvas = canvas;
		// port and context are set only here; assigning canvas later does not change them.
		port = context = canvas;
	}

	public Canvas getTarget() {
		return canvas;
	}

	public PGElement getElement() {
		return element;
	}

	/**
	 * A style set on the view, as a group gives its parts, wins over the element's own.
	 */
	public ElementStyle getStyle() {
		// The view's own style is used when it is set. Clearing it with null falls back to the
		// element's style.
		return style != null ? style : element.getStyle();
	}

	public void setStyle(ElementStyle style) {
		this.style = style;
	}

	public boolean isSelected() {
		return element.isSelected();
	}

	public boolean isHighlighted() {
		return element.isHighlighted();
	}

	public int getLayer() {
		return layer;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Called once the view is made and each time its geometry is set.
	 */
	public void prepare() {
	}

	/**
	 * Views are refreshed before every frame unless they say otherwise.
	 */
	public boolean isDirty() {
		// Always true here, so refreshContent runs before every frame.
		return true;
	}

	public void refreshContent() {
	}

	public void updateLayout() {
	}

	public void reset() {
	}

	public abstract void paint(Graphics2D g);

	public void drawOutline(Graphics2D g) {
		paint(g);
	}

	public void paintHighlight(Graphics2D g) {
	}

	public void paintHandles(Graphics2D g) {
	}

	/** the name SelectTool gives hitTest */
	public boolean hitChildren(int x, int y) {
		return hitTest(x, y);
	}

	public boolean hitTest(int x, int y) {
		return false;
	}

	/** Only a drawn element is hit: one whose style hides it is not. */
	public boolean isHit(int x, int y, boolean ignoreSelected) {
		// ignoreSelected is not used here.
		return element.isShown() && hitTest(x, y);
	}

	public boolean containsPoint(double x, double y) {
		// The casts truncate toward zero: -0.5 and 0.5 both test pixel 0.
		return hitTest((int) x, (int) y);
	}

	public int getHandleCount() {
		return 0;
	}

	public boolean hitsHandle(int x, int y) {
		return false;
	}

	public PointReceiver getPointAt(int x, int y) {
		return null;
	}

	public void startDrag(int x, int y) {
	}

	public void dragTo(int x, int y) {
	}

	/**
	 * A view that handles a click itself returns true, and the click selects nothing.
	 */
	public boolean handleClick(Dispatcher dispatcher, int x, int y) {
		return false;
	}

	/**
	 * The copy is shallow: it shares element, canvas and style with the original. Only the copy is
	 * marked cached.
	 */
	public Expression duplicate() {
		try {
			Expression copy = (Expression) clone();
			copy.cached = true;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Expression implements Cloneable, so Object.clone does not throw here. Only a
			// subclass's clone could throw.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The popup of a right click on the element: delete it, and its visibility.
	 */
	public PopupMenu createPopupMenu(Dispatcher dispatcher) {
		// A new menu is made on each call.
		PopupMenu menu = new PopupMenu();
		menu.add(new DeleteMenuItem(element, dispatcher));
		menu.add(new VisibilityMenu(element, dispatcher));
		return menu;
	}

	public boolean isWrapped() {
		return false;
	}

	public boolean isDisposable() {
		return true;
	}

	public void dispose() {
	}

	public Color getFillColor() {
		return element.colorFor(getStyle(), canvas.theme);
	}

	public Color getStrokeColor() {
		return element.outlineColorFor(getStyle(), canvas.theme);
	}

	public Color getTextColor() {
		return canvas.theme.getForeground();
	}

	public Color getHighlightColor() {
		// The theme's highlight at half opacity, so the element shows through the highlight.
		return ColorUtil2.withAlpha(canvas.theme.getHighlight(), 0.5);
	}

	public Color getLockedColor() {
		return canvas.theme.shade(0.5);
	}

	public Color getShadowColor() {
		return canvas.theme.shade(0.25);
	}

	public boolean isShadowed() {
		return false;
	}
}
