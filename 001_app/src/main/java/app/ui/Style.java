package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * The preview of an angle between two lines that the angle, angle-mark and bisector modes show
 * while the pointer goes from the first line to the second: an arc at the lines' meet, from the
 * side where the first line was picked to the side of the pointer. A canvas draws it while it is
 * set (Canvas.setStyle, markShow).
 */
public class Style implements Hinter {

    /** radius of the arc in pixels */
    public static final int RADIUS = 25;

    private Vec meet = new Vec();
    private Vec first = new Vec();
    private Vec second = new Vec();
    private boolean valid;
    private PointReceiver screen = new PointReceiver();

    /**
     * Takes the lines and the world positions where they were picked. Gives 0 when the turn from
     * the first pick to the second, seen from the meet, is counterclockwise, else 1.
     */
    public int computeOrientation(Canvas context, LineElement a, LineElement b, Vec firstPos,
            Vec secondPos) {
        // The cross product of the two lines is their homogeneous meet; a zr near 0 means the
        // lines are parallel, so no arc is drawn and 0 is returned.
        meet.cross(a.coord, b.coord);
        valid = Math.abs(meet.zr) > 1e-12;
        if (!valid)
            return 0;
        meet.dehomogenize();
        Vec p = new Vec(firstPos).dehomogenize();
        Vec q = new Vec(secondPos).dehomogenize();
        // the directions along each line towards the side of its pick
        direction(a, p, first);
        direction(b, q, second);
        // The z part of the cross product of the directions, with world y up; for example, first
        // (1,0) and second (0,1) give 1, which is 0 or more and so counterclockwise, and the
        // method returns 0.
        return first.xr * second.yr - first.yr * second.xr >= 0 ? 0 : 1;
    }

    /**
     * The unit direction of the line l from the meet towards the side of p.
     */
    private void direction(LineElement l, Vec p, Vec dest) {
        // For a line (a,b,c) the direction along it is (b,-a); n of 0 is replaced by 1 only to
        // avoid dividing by zero.
        double dx = l.coord.yr, dy = -l.coord.xr;
        double n = Math.sqrt(dx * dx + dy * dy);
        if (n == 0)
            n = 1;
        dx /= n;
        dy /= n;
        // A negative dot product means the pick lies behind the meet, so the direction is flipped
        // to point towards it.
        if (dx * (p.xr - meet.xr) + dy * (p.yr - meet.yr) < 0) {
            dx = -dx;
            dy = -dy;
        }
        dest.set(dx, dy, 0);
    }

    public void paintBackground(Graphics2D g, Canvas canvas) {
    }

    public void paintForeground(Graphics2D g, Canvas canvas) {
        // Nothing is drawn for parallel lines or when the meet cannot be projected to the screen.
        if (!valid || !canvas.persistence.projectPoint(meet, screen))
            return;
        // world y points up, screen y down
        double start = Math.toDegrees(Math.atan2(first.yr, first.xr));
        double end = Math.toDegrees(Math.atan2(second.yr, second.xr));
        // The sweep is brought into (-180,180] so the arc takes the shorter way; for example, a
        // start of 170 and an end of -170 give -340, which becomes 20.
        double sweep = end - start;
        while (sweep <= -180)
            sweep += 360;
        while (sweep > 180)
            sweep -= 360;
        g.setColor(canvas.theme.getForeground());
        g.drawArc((int) screen.getX() - RADIUS, (int) screen.getY() - RADIUS, 2 * RADIUS,
                2 * RADIUS, (int) Math.round(start), (int) Math.round(sweep));
    }
}
