/*
 * Wraps one Dispatcher with drawing, colour, construction, file-choice and mouse-query methods.
 * Most of them forward their arguments to fields or methods of that dispatcher. The Hom methods
 * and createPointNoLabel build a three-component Vec with y negated and 1 as the last component,
 * and getMouseYHom negates y back. Created elements are returned as CindyObject instances bound to
 * the same dispatcher. Label lookups go through a DispatcherHandle built once in the constructor.
 */
package app.ui;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Segment;
import de.telnetec.animations.Bouncer;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;

/**
 * Drawing and construction methods working on a Dispatcher.
 */
public class CindyDrawApi {
	private Dispatcher dispatcher;
	private DispatcherHandle labelFinder;

	public CindyDrawApi(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
		// Built once here, so each getElementByLabel call reuses this handle instead of deriving a
		// new one.
		labelFinder = DispatcherHandle.dispatcherOf(dispatcher.a_23);
	}

	public void drawSegment(CindyObject s, CindyObject e) {
		dispatcher.a_43.a(
				new PointHandle((PointElement) s.a()),
				new PointHandle((PointElement) e.a()));
	}

	public void drawString(double x, double y, String str) {
		dispatcher.a_43.a(x, y, str);
	}

	public void drawLine(double sx, double sy, double ex, double ey) {
		dispatcher.a_43.a(sx, sy, ex, ey);
	}

	public void drawSegmentHom(double sx, double sy, double ex, double ey) {
		// Both endpoints get y negated and 1 as third component, so (2, 3) to (4, 5) is passed as
		// (2, -3, 1) and (4, -5, 1).
		dispatcher.a_43.a(new Vec(sx, -sy, 1), new Vec(ex,
				-ey, 1), false);
	}

	public void drawPoint(Vec v) {
		dispatcher.a_43.e(v);
	}
	
	public void drawPointHom(double x, double y) {
		dispatcher.a_43.e(new Vec(x, -y, 1));
	}

	public void drawPointXY(double x, double y) {
		dispatcher.a_43.a(x, y);
	}

	public CindyObject createPointNoLabel(double x, double y) {
		Vec v = new Vec(x, -y, 1);

		// The calls on el run in this fixed order before its first output element is read back.
		// The position v is passed together with that output element.
		FreePoint el = new FreePoint();
		el.a_10();
		el.a(dispatcher.a_13.a_14());
		el.a(el.getOutput()[0], v);
		el.c_2();
		el.b_4();
		el.a_4();
		el.k();
		el.c();
		PGElement e = el.getOutput()[0];
		// The default style is assigned before the element goes to a_3. The element a_3 returns
		// replaces e and is the one wrapped.
		e.a_9 = ElementStyle.DEFAULT_STYLE;
		e = dispatcher.a_3(e);
		return new CindyObject(dispatcher, e);
	}

	public CindyObject createSegmentNoLabel(CindyObject a, CindyObject b) {
		PGElement l = dispatcher.a(new Segment(), new PGElement[] {
				a.a(), b.a() }, true);
		// Sets both the field and the setter to false, so the segment is drawn unfilled either
		// way.
		l.a_9.filled = false;
		l.a_9.setFilled(false);
		return new CindyObject(dispatcher, l);
	}

	/**
	 * Builds the segment as createSegmentNoLabel does, then attaches a Bouncer to it. The casts of
	 * the segment and both endpoints throw ClassCastException if the elements are of other types.
	 */
	public CindyObject createBouncer(CindyObject a, CindyObject b) {
		PGElement l = dispatcher.a(new Segment(), new PGElement[] {
				a.a(), b.a() }, true);

		Bouncer bouncer = new Bouncer();
		bouncer.a(dispatcher);
		l.a(bouncer);

		bouncer.a = (LineElement2) l;
		bouncer.a_6 = (PointElement) a.a();
		bouncer.b = (PointElement) b.a();

		bouncer.a_7 = dispatcher.a_2.g;

		dispatcher.a_2.a(bouncer, 4);

		l.a_9.filled = false;
		l.a_9.setFilled(false);
		return new CindyObject(dispatcher, l);
	}

	public void sleep(double s) {
		// Sets e_4 and queues the dispatcher on the shared job queue before the calling thread
		// sleeps. s is in seconds, so 0.5 sleeps 500 ms. An interruption is printed and the call
		// returns early without rethrowing.
		dispatcher.e_4 = true;
		Dispatcher.jobQueue.enqueue(dispatcher);
		try {
			Thread.sleep((long) (s * 1000));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setLineColor(double red, double green, double blue) {
		dispatcher.a_43.e(red, green, blue);
	}

	public void setPointColor(double red, double green, double blue) {
		dispatcher.a_43.c(red, green, blue);
	}

	public void setFillColor(double red, double green, double blue) {
		dispatcher.a_43.a(red, green, blue);
	}

	public void setTextColor(double red, double green, double blue) {
		dispatcher.a_43.b(red, green, blue);
	}

	public void setOrigin(CindyObject point) {
		dispatcher.a_43.a(((PointElement)point.a()).position);
	}

	public void setOriginHom(double x, double y) {
		dispatcher.a_43.a(new Vec(x, -y, 1));
	}

	public void drawRect(double x, double y, double w, double h) {
		dispatcher.a_43.b(x, y, w, h);
	}

	public void fillRect(double x, double y, double w, double h) {
		dispatcher.a_43.c(x, y, w, h);
	}

	public void drawText(String str, double x, double y) {
		// x and y are cast to int, dropping the fraction, so 3.9 becomes 3.
		dispatcher.a_43.a(str, (int) x, (int) y,
				1);
	}

	public void err(Object o) {
		System.err.println(o);
	}
	
	public int getMouseX() {
		return dispatcher.a(dispatcher.a_43.a_6());
	}
	
	public int getMouseY() {
		return dispatcher.b(dispatcher.a_43.a_6());
	}
	
	public String chooseFile(String pattern) {
		File chosen = FileOps.showOpenDialog(pattern);
		// Returns null when the dialog yields no file.
		return chosen == null ? null : chosen.getAbsolutePath();
	}
	
	public boolean inMouseDown() {
		// These three checks compare dispatcher.a_14() with fixed strings, so they depend on that
		// exact text.
		return dispatcher.a_14().equals("Mouse down");
	}

	public boolean inMouseUp() {
		return dispatcher.a_14().equals("Mouse up");
	}

	public boolean inMouseDrag() {
		return dispatcher.a_14().equals("Mouse drag");
	}

	public double getMouseXHom() {
		return dispatcher.a_17();
	}
	
	public double getMouseYHom() {
		// Negated to undo the y flip applied on the way in.
		return -dispatcher.b_4();
	}

	/**
	 * Converts the point to a pixel Point through the canvas persistence. It then counts the
	 * PolygonElements found at that pixel, returning 0 if there are none.
	 */
	public int polygonsAtXYHom(double x, double y) {
		Canvas c = dispatcher.a_18();
		Point pp = new Point();
		c.persistence.dragTo(new Vec(x, -y, 1), pp);
		ArrayList list = new ArrayList();
		c.addElementsOfType(list, new Filter() {
			public boolean accepts(PGElement element) {
				if (element instanceof PolygonElement) {
					return true;
				}
				return false;
			}
		}, pp.x, pp.y);
		return list.size();
	}
	
	public CindyObject getElementByLabel(String label) {
		PGElement found = labelFinder.getElement(label);
		// Returns null when no element carries the label.
		if (found != null)
			return new CindyObject(dispatcher, found);
		return null;
	}
}
