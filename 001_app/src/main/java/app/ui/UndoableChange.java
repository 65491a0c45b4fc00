package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Undo step of a drag: the position of the dragged point when the step was made and after
 * finish. Executing it moves the point back, then the owner re-validates and repaints.
 */
public class UndoableChange extends RefreshableUndoAction {

    private final Dispatcher dispatcher;

    private final Vec from = new Vec(), to = new Vec();

    public UndoableChange(Dispatcher dispatcher, UndoOwner owner, PGElement element) {
        super(owner, element);
        this.dispatcher = dispatcher;
        // For other elements from and to stay unset, and execute only runs the owner's part.
        if (element instanceof PGFlatElement) from.assign(((PGFlatElement) element).coord);
        // Until finish is called, to equals from.
        to.assign(from);
    }

    public void finish() {
        if (target instanceof PGFlatElement) to.assign(((PGFlatElement) target).coord);
    }

    public boolean execute() {
        // The point is moved first; super.execute then re-validates and repaints.
        if (target instanceof PGFlatElement) dispatcher.construction.moveElement((PGElement) target, from);
        return super.execute();
    }

    public Selection2 createInverse() {
        // The constructor reads the element's current position, which the two assignments below
        // replace.
        UndoableChange inverse = new UndoableChange(dispatcher, owner, (PGElement) target);
        inverse.from.assign(to);
        inverse.to.assign(from);
        return inverse;
    }
}
