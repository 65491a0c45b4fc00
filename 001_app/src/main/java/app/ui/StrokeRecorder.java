/*
 * Records pen input as a sequence of strokes, each one a PointInfo. startNewStroke opens a stroke
 * and addPoint appends to the newest one, and registered listeners hear of both. buildPath copies
 * every stroke into a Scribble, and clear disposes all strokes. Several getters return the newest
 * stroke under different names.
 */
package app.ui;

import java.util.Iterator;
import java.util.Vector;

/**
 * A list of PointInfos.
 */
public class StrokeRecorder {

	private Vector strokes;

	private static final CindyLogger log = CindyLogger
			.forKey("de.telnetec.strokes.StrokeSequence");

	private Vector listeners = new Vector(10);
	private Canvas context;
	private ConstructionInput preselected;
	private PointReceiver origin;

	public StrokeRecorder(Canvas context) {
		this.context = context;
		strokes = new Vector(5);
	}

	public void startNewStroke() {
		PointInfo s = new PointInfo(context);
		// A preselection set with setPreselected is attached to each new stroke under the
		// "Preselected" property.
		if (preselected != null)
			s.setProperty("Preselected", preselected);
		strokes.addElement(s);

		for (int i = 0; i < listeners.size(); i++)
			((ElementListener2) listeners.elementAt(i)).onStrokeStarted(s);
	}

	public PointInfo getStroke(int i) {
		return ((PointInfo) strokes.elementAt(i));
	}

	public int getStrokeCount() {
		return strokes.size();
	}

	/**
	 * With no strokes, a stroke is opened first. A point at zero distance from the stroke's last
	 * point is logged and dropped, and listeners are not told of it.
	 */
	public void addPoint(StrokePtCache p) {
		if (strokes.size() == 0)
			startNewStroke();
		PointInfo s = (PointInfo) strokes.lastElement();
		if (s.size() > 0 && s.lastPoint().distanceTo(p) == 0) {
			log.warn("duplicate pt, ignoring.");
			return;
		}
		s.addPoint(p);
		for (int i = 0; i < listeners.size(); i++)
			((ElementListener2) listeners.elementAt(i)).onPointAdded(p);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < strokes.size(); i++) {
			buf.append(getStroke(i).toString());
			buf.append("\n");
		}
		return buf.toString();
	}

	public Iterator strokeIterator() {
		return strokes.iterator();
	}

	public void removeListener(ElementListener2 sl) {
		listeners.removeElement(sl);
	}

	public void addListener(ElementListener2 sl) {
		listeners.addElement(sl);
	}

	public PointInfo lastStroke() {
		// Throws when no stroke exists, since elementAt then gets index -1.
		return getStroke(getStrokeCount() - 1);
	}

	/** the names the analyzers give lastStroke */
	public PointInfo getStroke() {
		return lastStroke();
	}

	public PointInfo getPoints() {
		return lastStroke();
	}

	/** the name TwoPointLineTool gives buildPath: the strokes for the element they made */
	public Scribble getAttributes() {
		return buildPath();
	}

	/**
	 * Disposes each stroke before emptying the list; listeners stay registered.
	 */
	public void clear() {
		for (Iterator it = strokes.iterator(); it.hasNext();) {
			PointInfo pi = (PointInfo) it.next();
			pi.dispose();

		}
		strokes.clear();
	}

	public void setPreselected(ConstructionInput pgg) {
		this.preselected = pgg;
	}

	public Scribble buildPath() {
		Scribble path = new Scribble();
		for (int i = 0; i < strokes.size(); i++) {
			PointInfo pi = (PointInfo) strokes.elementAt(i);
			path.startStroke();
			// Each stroke in the path begins with a point at (0, 0), followed by the stroke's own
			// points added by appendTo with the origin from setOrigin (null until set).
			path.addPoint(new PointReceiver(0.0, 0.0));
			pi.appendTo(path, origin);
		}
		return path;
	}

	public void setOrigin(PointReceiver originPoint) {
		this.origin = originPoint;
	}
}
