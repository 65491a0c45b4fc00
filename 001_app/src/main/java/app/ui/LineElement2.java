package app.ui;

import de.telnetec.math.Vec;

/**
 * Segment: the part of the line coord from start to end. mid is the third point that picks the
 * part between the two ends; direction points from start to end.
 */
public class LineElement2 extends LineElement {

    public Vec start = new Vec(), end = new Vec(), mid = new Vec(), direction = new Vec();

    /**
     * Whether the point v on the line lies between start and end (real parts, dehomogenized).
     */
    public boolean containsPoint(Vec v) {
        double sx = start.xr / start.zr, sy = start.yr / start.zr;
        double dx = end.xr / end.zr - sx, dy = end.yr / end.zr - sy;
        // t is 0 at start and 1 at end: with start (0,0), end (2,0) and v (1,0), t is 0.5. If
        // start equals end, t is NaN and the test is false.
        double t = ((v.xr / v.zr - sx) * dx + (v.yr / v.zr - sy) * dy) / (dx * dx + dy * dy);
        // The 1e-7 margin lets the endpoints count as inside despite rounding.
        return t > -1e-7 && t < 1 + 1e-7;
    }

    /** The segment is the outer part of its line when mid, where set, lies outside start..end. */
    public boolean isFlipped() {
        // A zero mid means it is unset, and the segment is then the inner part of its line.
        return !mid.isZero() && !containsPoint(mid);
    }

    public String getLabelPrefix() { return "S"; }

    public Expression accept(Visitor v) { return v.wrap(this); }
}
