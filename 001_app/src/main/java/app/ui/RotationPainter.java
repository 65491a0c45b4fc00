package app.ui;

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

    /** computeOrientation under the name DefineRotationLL gives it */
    public int prepare(Canvas context, LineElement a, LineElement b, Vec firstPos, Vec secondPos) {
        return computeOrientation(context, a, b, firstPos, secondPos);
    }

    public void paintForeground(Graphics2D g, Canvas canvas) {
        if (active)
            super.paintForeground(g, canvas);
    }
}
