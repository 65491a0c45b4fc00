/*
 * Group set created with argument 1; reset calls addLevel(0), and getFirst and getSecond return
 * groups 0 and 1.
 */
package app.ui;

import java.util.Vector;

public class ConstructionState extends ElementGroupSet {
    public ConstructionState() {
        super(1);
    }

    public void reset() {
        addLevel(0);
    }

    public Vector getFirst() {
        return getGroup(0);
    }

    public Vector getSecond() {
        return getGroup(1);
    }

}
