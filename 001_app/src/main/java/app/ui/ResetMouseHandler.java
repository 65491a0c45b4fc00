/*
 * A single shared tool that undocks an element. handleMouse clears the element's docking state and
 * offset and places it floating at the pointer position, while execute projects a dockable's float
 * position into the widget's position.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.math.Vec;

public class ResetMouseHandler extends Tool2 {

    private static ResetMouseHandler instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ResetMouseHandler getInstance() {
        if (instance == null) {
            instance = new ResetMouseHandler();
        }
        return instance;
    }

    private ResetMouseHandler() {
    }

    public boolean handleMouse(AbstractDockablePG el, DockableElement bw, int mx, int my, Vec p, Construction v,
            Canvas canvas) {
        el.setDocking2(0);
        el.dockedTo = null;
        el.placeFloating(p);
        el.dockOffset.set(0.0, 0.0);
        return true;
    }

    public void execute(DockableElement bw) {
        bw.canvas.persistence.projectPoint(bw.getDockable().floatPosition, bw.position);
    }
}
