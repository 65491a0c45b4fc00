import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The figure viewer, an applet. Its parameter "figure" holds a figure text or names a figure
 * file (a resource, or a file beside the document); see FigureReader. It paints the figure
 * double-buffered; the mouse drags points and labels, and after each drag every object is
 * recomputed in creation order.
 */
public class Viewer extends Applet {
	/**
	 * Polygon.area divides by the square of this.
	 */
	static double scale = 30; // pixels per centimetre
	static ResourceBundle messages = ResourceBundle.getBundle("ViewerMessages");
	Chain chain = null; // the figure's first coordinate system
	String osName = System.getProperty("os.name");
	int offsetX = 0, offsetY = 0;
	Vector figure = new Vector();
	Marker dragged = null;
	int lastX, lastY;
	private BufferedImage buffer;

	public Viewer() {
		// These fields are static, so every Marker and Handle draws against the last Viewer
		// constructed.
		Marker.canvas = Handle.program = this;
	}

	static double random() {
		return Math.random();
	}

	public void init() {
		String f = getParameter("figure");
		try {
			// A newline marks inline figure text; anything else is a name. A missing parameter
			// leaves f null, and the call fails here.
			if (f.indexOf('\n') >= 0) load(new StringReader(f));
			else {
				// The classpath root is tried first; otherwise the name is resolved against the
				// document base.
				InputStream in = Viewer.class.getResourceAsStream("/" + f);
				load(new InputStreamReader(in != null ? in : new URL(getDocumentBase(), f).openStream(), "UTF-8"));
			}
		} catch (IOException e) {
			// init cannot throw IOException, so a read failure becomes unchecked.
			throw new RuntimeException("can't read the figure " + f, e);
		}
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Subtracting the offset turns mouse positions into the figure pixels the Markers
				// use.
				press(e.getX() - offsetX, e.getY() - offsetY);
			}

			public void mouseDragged(MouseEvent e) {
				drag(e.getX() - offsetX, e.getY() - offsetY);
			}

			public void mouseReleased(MouseEvent e) {
				// After release, drag events do nothing until the next press.
				dragged = null;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	void load(Reader r) throws IOException {
		figure = new FigureReader(this).read(r);
		update();
	}

	/**
	 * Recomputes every object in creation order.
	 */
	void update() {
		// This is one forward pass: each object sees the objects before it already recomputed.
		for (int i = 0; i < figure.size(); i++) {
			Marker m = (Marker) figure.elementAt(i);
			m.update();
			if (m instanceof Handle) ((Handle) m).recalculate();
		}
	}

	/**
	 * The topmost point under (x,y), else the topmost label.
	 */
	Marker pick(int x, int y) {
		for (int pass = 0; pass < 2; pass++)
			for (int i = figure.size() - 1; i >= 0; i--) {
				Marker m = (Marker) figure.elementAt(i);
				// Points are searched before labels, from back to front, so the topmost point wins
				// even under a label; the catch limit is 3 pixels.
				if (m.selectable && m.valid && (pass == 0 ? m instanceof Point : m instanceof Handle || m instanceof Conditional) && m.contains(x, y, 3))
					return m;
			}
		return null;
	}

	void press(int x, int y) {
		dragged = pick(x, y);
		lastX = x;
		lastY = y;
	}

	void drag(int x, int y) {
		if (dragged == null) return;
		dragged.drag(lastX, lastY, x, y);
		if (dragged instanceof Point) {
			// The drag moved the point freely; this puts it back on its owner, then does the same
			// for orbitPoint, which may be null.
			fillPoint((Point) dragged);
			fillPoint(((Point) dragged).orbitPoint);
		}
		lastX = x;
		lastY = y;
		// Recomputing after the snap lets dependents see the final position.
		update();
		repaint();
	}

	/**
	 * Puts a dragged point that sits on an object back on it.
	 */
	void fillPoint(Point p) {
		// If the owner is invalid, the point stays where it was dragged.
		if (p != null && p.attached && p.owner.valid) p.owner.fillPoint(p.posX, p.posY, p);
	}

	public void paint(Graphics g) {
		// BufferedImage rejects zero sizes, so each side is at least 1.
		int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
		// The buffer is reallocated only when the size changes.
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics b = buffer.getGraphics();
		b.setColor(Color.white);
		b.fillRect(0, 0, w, h);
		b.setClip(0, 0, w, h);
		// Drawing follows figure order, so later objects lie on top, matching pick's back-to-front
		// search.
		for (int i = 0; i < figure.size(); i++) ((Marker) figure.elementAt(i)).draw(b, true);
		b.dispose();
		g.drawImage(buffer, 0, 0, null);
	}

	/**
	 * Skipping AWT's default clear avoids flicker; paint fills the buffer white itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
