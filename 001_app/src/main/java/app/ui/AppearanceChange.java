/*
 * Undoable change of one element's appearance: execute applies the new style, and createInverse
 * swaps old and new in place so that the same object then restores the previous style.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class AppearanceChange extends Selection2 {
    private PGElement element;
    private ElementStyle newAppearance;
    private ElementStyle oldAppearance;

    public AppearanceChange(PGElement element, ElementStyle oldAppearance, ElementStyle newAppearance) {
        this.element = element;
        this.oldAppearance = oldAppearance;
        this.newAppearance = newAppearance;
    }

    public boolean execute() {
        element.setAppearance(newAppearance);
        return true;
    }

    public String toString() {
        return element + ".appearance: " + newAppearance + "-->" + oldAppearance;
    }

    /**
     * An undo step is recorded only when a new style exists and differs from the old one.
     */
    public boolean isUndoable() {
        return newAppearance != null && !newAppearance.equals(oldAppearance);
    }

    /**
     * Returns this same object after the swap rather than a new one.
     */
    public Selection2 createInverse() {
        ElementStyle tmp = oldAppearance;
        oldAppearance = newAppearance;
        newAppearance = tmp;
        return this;
    }
}
