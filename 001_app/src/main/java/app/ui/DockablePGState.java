/*
 * Snapshot of a dockable element's placement: remove copies the floating position, docking target,
 * docking flag, ratio and offset from the element into this state, push writes them back onto an
 * element, and accepts tests whether an element still matches the snapshot field by field.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class DockablePGState implements ObjectStack {
    public Vec position = new Vec();
    public PGElement element = null;
    public int flag = 0;
    public double ratio = 0.5;
    public PointReceiver style = new PointReceiver();

    public DockablePGState() {
    }

    /**
     * Captures the given element's current placement at construction.
     */
    public DockablePGState(AbstractDockablePG element) {
        remove(element);
    }

    public void remove(Object dockable) {
        AbstractDockablePG obj = (AbstractDockablePG)dockable;
        position.setFromVec(obj.floatPosition);
        element = obj.dockedTo;
        flag = obj.getDocking();
        ratio = obj.dockRatio;
        style.set(obj.dockOffset);
    }

    public void push(Object dockable) {
        AbstractDockablePG obj = (AbstractDockablePG)dockable;
        obj.floatPosition.setFromVec(position);
        obj.dockedTo = element;
        obj.setDocking2(flag);
        obj.dockRatio = ratio;
        obj.dockOffset.set(style);
    }

    /**
     * The docking target is compared by identity and the ratio with exact double equality.
     */
    public boolean accepts(Object dockable) {
        AbstractDockablePG obj = (AbstractDockablePG)dockable;
        return obj.floatPosition.equalsVec(position) &&
                obj.dockedTo == element &&
                obj.getDocking() == flag &&
                obj.dockRatio == ratio &&
                obj.dockOffset.equals(style);
    }

    /**
     * The returned state holds the field defaults, not this object's values.
     */
    public ObjectStack copy() {
        return new DockablePGState();
    }
}
