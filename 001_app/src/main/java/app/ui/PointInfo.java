package app.ui;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * One stroke of the pen: its points in pixels of the view it was drawn in, in the order drawn,
 * and the features the recognisers attach to it by name (setProperty).
 */
public class PointInfo {
    /**
     * StrokePtCache objects in drawing order; the getters cast them.
     */
    private Vector points = new Vector();
    private Hashtable properties = new Hashtable();

    /** the view the stroke was drawn in (buildPath().helper.fillPoint projects into it) */
    public final Canvas helper;

    public PointInfo(Canvas canvas) {
        helper = canvas;
    }

    public void addPoint(StrokePtCache p) {
        points.addElement(p);
    }

    public int size() {
        return points.size();
    }

    public StrokePtCache getPointAt(int i) {
        return (StrokePtCache) points.elementAt(i);
    }

    public StrokePtCache lastPoint() {
        // On a stroke with no points this throws NoSuchElementException, as does every getter
        // below that uses it or firstPoint.
        return (StrokePtCache) points.lastElement();
    }

    public StrokePtCache firstPoint() {
        return (StrokePtCache) points.firstElement();
    }

    public Iterator pointIterator() {
        return points.iterator();
    }

    public void setProperty(String name, Object value) {
        // Hashtable takes no null name or value; either throws NullPointerException.
        properties.put(name, value);
    }

    public Object getUserAttribute(String name) {
        return properties.get(name);
    }

    /** How long the stroke took to draw, in ms (SelectTool's "maxtime"). */
    public int getSize() {
        // The last point's time minus the first's. A single point gives 0; an empty stroke throws.
        return (int) (lastPoint().getTime() - firstPoint().getTime());
    }

    /** The length of the stroke in pixels. */
    public double getLength() {
        double length = 0;
        // Fewer than two points give a length of 0.
        for (int i = 1; i < points.size(); i++) {
            length += Math.sqrt(getPointAt(i - 1).distanceTo(getPointAt(i)));
        }
        return length;
    }

    /** The elements that were selected when the stroke began. */
    public ConstructionInput getConstruction() {
        ConstructionInput pre = (ConstructionInput) properties.get("Preselected");
        // A stroke begun with nothing selected gets a fresh empty input on every call, not null.
        return pre != null ? pre : new ConstructionInput();
    }

    /* the names the analyzers and painters give the stroke's ends, its size and its view */
    public StrokePtCache getStart() {
        return firstPoint();
    }

    public StrokePtCache getReference() {
        return firstPoint();
    }

    public StrokePtCache getFirst() {
        return firstPoint();
    }

    public StrokePtCache getEnd() {
        return lastPoint();
    }

    public StrokePtCache getPoint() {
        return lastPoint();
    }

    public StrokePtCache getLast() {
        return lastPoint();
    }

    public StrokePtCache current() {
        return lastPoint();
    }

    public int count() {
        return size();
    }

    /**
     * The stroke is its own path: this, not a copy.
     */
    public PointInfo buildPath() {
        return this;
    }

    /**
     * Adds the stroke's points to the path, in pixels relative to the origin.
     */
    public void appendTo(Scribble path, PointReceiver origin) {
        // A null origin leaves the points in view pixels.
        double ox = origin != null ? origin.x : 0, oy = origin != null ? origin.y : 0;
        for (int i = 0; i < points.size(); i++) {
            StrokePtCache p = getPointAt(i);
            path.addPoint(new PointReceiver(p.getX() - ox, p.getY() - oy));
        }
    }

    /** Gives the points back to their pool. */
    public void dispose() {
        // After dispose the stroke is empty and its points belong to the pool, so keep no
        // StrokePtCache taken from it.
        for (int i = 0; i < points.size(); i++) {
            StrokePtCache.recycle(getPointAt(i));
        }
        points.clear();
    }

    public String toString() {
        return points.toString();
    }
}
