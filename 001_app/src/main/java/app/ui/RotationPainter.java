package app.ui;

import de.telnetec.algorithms.TrRotationLL;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * The angle preview of the rotation mode (DefineRotationLL): a Style under the names that mode
 * calls; drawn while active.
 */
public class RotationPainter extends Style {

    private boolean active = true;

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * computeOrientation, under the name DefineRotationLL gives it, for the arc; the result is the
     * orientation the mode hands to TrRotationLL, 1 or -1 (each maps the first line onto the
     * second, by angles half a turn apart): the one whose rotation turns the side of the first
     * line where it was picked onto the side of the second line where the pointer is.
     */
    public int prepare(Canvas context, LineElement a, LineElement b, Vec firstPos, Vec secondPos) {
        computeOrientation(context, a, b, firstPos, secondPos);
        TrRotationLL trial = new TrRotationLL();
        PointElement meet = new PointElement();
        meet.coord.cross(a.coord, b.coord);
        trial.orientation = 1;
        trial.setOutput(new PGElement[] { a, b, meet });
        Vec m = new Vec(meet.coord).dehomogenize();
        Vec p = new Vec(firstPos).transform(trial.forwardTransform).dehomogenize();
        Vec q = new Vec(secondPos).dehomogenize();
        return (p.xr - m.xr) * (q.xr - m.xr) + (p.yr - m.yr) * (q.yr - m.yr) >= 0 ? 1 : -1;
    }

    public void paintForeground(Graphics2D g, Canvas canvas) {
        if (active)
            super.paintForeground(g, canvas);
    }
}
