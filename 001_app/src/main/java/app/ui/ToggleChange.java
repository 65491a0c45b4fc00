package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Undo step for the state of a toggle element (a switch or button): execute sets newState, the
 * inverse sets the state it had before.
 */
public class ToggleChange extends Selection2 {
    private PGElement toggler;
    private boolean oldState;
    private boolean newState;

    public ToggleChange(PGElement toggler, boolean oldState, boolean newState) {
        this.toggler = toggler;
        this.oldState = oldState;
        this.newState = newState;
    }

    public boolean execute() {
        ((ToggleLogicElement) toggler).setState2(newState);
        return true;
    }

    public boolean isUndoable() {
        // A step that leaves the state as it was is not undoable.
        return oldState != newState;
    }

    public Selection2 createInverse() {
        // The swapped states make executing the inverse restore the old state.
        return new ToggleChange(toggler, newState, oldState);
    }

    public String toString() {
        return toggler + ".state: " + oldState + "-->" + newState;
    }
}
