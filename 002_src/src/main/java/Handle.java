import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A text label. It is drawn at (anchorX, anchorY), or at its anchorPoint when it has one, moved
 * by (offsetX, offsetY); handles holds its Styles, args its objects or formula.
 */
class Handle extends Marker {
	static Viewer program;
	String kind = "text", name = "", text = "";
	int flags, depth, mode, width, height, defaultWidth, defaultHeight, anchorX, anchorY;
	double offsetX, offsetY, localX, localY;
	Vector args, handles;
	long id;
	Marker anchor;
	Point anchorPoint;
	boolean dirty, changed, cached;
	// the box last drawn, for hit tests
	private int minX, maxX;
	/**
	 * NaN makes every comparison in hitTest false, so a label never hits before its first paint.
	 */
	private double minY = Double.NaN, maxY = Double.NaN;

	public Handle() {
	}

	public Handle(String n, Vector a, double X, double Y, int h, int v) {
		name = text = n;
		args = a;
		offsetX = X;
		offsetY = Y;
		defaultWidth = h;
		defaultHeight = v;
	}

	Marker locateAnchor() {
		return (Marker) args.elementAt(0);
	}

	void drawString(String s, int x, int y, int attrs, FontMetrics fm, Graphics g) {
		drawString(s, x, y, g);
	}

	void drawString(String s, int x, int y, Graphics g) {
		g.drawString(s, x + canvas.offsetX, y + canvas.offsetY);
	}

	public int drawText(int x, int y, Graphics g) {
		// Without styles a default Style gives the font, and the colour comes from the label's own
		// color.
		Style s = handles == null ? new Style() : (Style) handles.elementAt(0);
		g.setColor(handles == null ? color : s.color);
		// attributes % 4 keeps the AWT style values 0 to 3: plain, bold, italic, bold italic.
		g.setFont(new Font(s.fontName, s.attributes % 4, s.fontSize));
		FontMetrics fm = g.getFontMetrics();
		// drawString takes a baseline, so adding the ascent puts the top of the text at y +
		// offsetY.
		drawString(text, x + (int) offsetX, y + (int) offsetY + fm.getAscent(), g);
		// paint reads width and height for the hit box, so drawText must run before setBounds.
		width = fm.stringWidth(text);
		height = fm.getHeight();
		return width;
	}

	public void draw(Graphics g, boolean active) {
		paint(g, active);
	}

	public void paint(Graphics g, boolean eraseBackground) {
		if (valid) {
			if (anchorPoint != null) {
				anchorX = (int) Math.round(anchorPoint.posX);
				anchorY = (int) Math.round(anchorPoint.posY);
			}
			drawText(anchorX, anchorY, g);
			// The box is in figure pixels without the canvas offset, like the points that
			// Viewer.press passes in.
			setBounds(anchorX + (int) offsetX, anchorX + (int) offsetX + width, anchorY + offsetY, anchorY + offsetY + height);
		}
	}

	public void setBounds(int minX, int maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public boolean hitTest(int x, int y, double K) {
		// K widens the box on every side: with K = 3, a box from x 10 to 50 accepts 7 to 53.
		return x >= minX - K && x <= maxX + K && y >= minY - K && y <= maxY + K;
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return hitTest(cursorX, cursorY, limit);
	}

	public void drag(int oldX, int oldY, double x, double y) {
		// Dragging moves only the offset; the anchor stays put. drawText truncates the offset to
		// whole pixels.
		offsetX += x - oldX;
		offsetY += y - oldY;
	}

	/**
	 * Moves the label with the object it hangs on; a label on an object that doesn't exist
	 * says so.
	 */
	public void recalculate() {
		// This places the anchor point again on its anchor, unless the point is the anchor itself
		// or the anchor is invalid.
		if (anchorPoint != null && anchorPoint != anchor && anchor.valid) anchor.updatePoint(anchorPoint);
		for (int i = 0; args != null && i < args.size(); i++)
			if (args.elementAt(i) instanceof Marker && !((Marker) args.elementAt(i)).valid) text = Viewer.messages.getString("nonexistent");
	}
}
