package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * The animation AnimationAlg makes of a mover and its road: each step of the dispatcher's
 * AnimationGroup moves first along second, as a drag would. type says how (AnimationAlg): 0, 3
 * and 5 a point turning on a circle or arc, 1 a point running along a line (to and fro between
 * the ends of a segment), 2 and 7 a line turning about its point. A point on a path (4, 8)
 * stays.
 */
public class AnimationElement extends ToggleLogicElement implements Animation {

    public int type = -1;
    public PGElement first, second;
    /** The element's own style, which AnimationAlg makes visible. */
    public ElementStyle visibility = new ElementStyle();
    public boolean running = true;

    /** Radians, or units of length, that a step of 1 moves the mover. */
    public static final double STEP = 0.2;
    /** How far a point on a whole line runs from where it started before it turns back. */
    public static final double RANGE = 5.0;

    private int direction = 1;
    private Vec origin;
    private Vec pos = new Vec(), centre = new Vec();

    public AnimationElement() {
        setStyle(visibility);
    }

    /**
     * Attached to its document, the animation puts the play, pause and stop controls on the views;
     * they run the dispatcher's animation engine, which steps this one with the others.
     */
    public void attachDispatcher(Dispatcher d) {
        super.attachDispatcher(d);
        // Puts the dispatcher's animation engine on the views, so their controls drive every
        // animation of the document.
        d.modeController.setController(d.animation);
        d.modeController.addSelection(this);
    }

    public void advance(double step, Dispatcher d, double frames) {
        // Nothing moves while paused, or while either element is missing or invalid, so the mover
        // keeps its last place.
        if (!running || first == null || second == null || !first.valid || !second.valid)
            return;
        // direction flips at the ends of a run; with step 1 and direction 1, s is 0.2.
        double s = step * STEP * direction;
        Vec p = ((PGFlatElement) first).coord;
        switch (type) {
        case 0:
        case 3:
        case 5:
            // Dehomogenized so that xr and yr are plane coordinates of the conic's centre.
            centre.centerOf(((ConicElement) second).coords).dehomogenize();
            pos.assign(p).dehomogenize();
            double x = pos.xr - centre.xr, y = pos.yr - centre.yr;
            // Rotation by s radians about the centre: with the centre at the origin and s 0.2,
            // (1,0) goes to about (0.980, 0.199).
            pos.set(centre.xr + x * Math.cos(s) - y * Math.sin(s), centre.yr + x * Math.sin(s) + y * Math.cos(s), 1.0);
            break;
        case 1:
            Vec l = ((PGFlatElement) second).coord;
            double n = Math.hypot(l.xr, l.yr);
            pos.assign(p).dehomogenize();
            // Set once, at the first step; RANGE is always measured from this start.
            if (origin == null)
                origin = new Vec(pos);
            // (l.xr, l.yr) is the line's normal, so (l.yr, -l.xr)/n is a unit vector along it, and
            // a step of 1 moves 0.2 units.
            pos.set(pos.xr + l.yr / n * s, pos.yr - l.xr / n * s, 1.0);
            if (second instanceof LineElement2) {
                // Turns back at the ends: past one end the point lies outside the segment.
                Vec a = new Vec(((LineElement2) second).start).dehomogenize();
                Vec b = new Vec(((LineElement2) second).end).dehomogenize();
                // t places the point's projection on a to b: 0 at a, 1 at b, 0.5 halfway.
                double t = ((pos.xr - a.xr) * (b.xr - a.xr) + (pos.yr - a.yr) * (b.yr - a.yr))
                        / ((b.xr - a.xr) * (b.xr - a.xr) + (b.yr - a.yr) * (b.yr - a.yr));
                if (t > 1 || t < 0)
                    direction = -direction;
            } else if (Math.hypot(pos.xr - origin.xr, pos.yr - origin.yr) > RANGE) {
                direction = -direction;
            }
            break;
        case 2:
        case 7:
            // A point on the line one unit from its centre of rotation, turned by s.
            Vec c = ((PGFlatElement) second).coord;
            Vec line = ((PGFlatElement) first).coord;
            centre.assign(c).dehomogenize();
            // The direction (-line.yr, line.xr) lies across the line's normal; adding s turns it.
            double a = Math.atan2(line.xr, -line.yr) + s;
            pos.set(centre.xr + Math.cos(a), centre.yr + Math.sin(a), 1.0);
            break;
        default:
            // Points on a path (4, 8) and any unknown type never move.
            return;
        }
        d.construction.moveElement(first, pos.normalize());
    }

    public void finish(Dispatcher d) {
        // The mover stays wherever the last step left it; applyTo below does the same.
        running = false;
    }

    public void applyTo(Dispatcher d) {
        running = false;
    }
}
