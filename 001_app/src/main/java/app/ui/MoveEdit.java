package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

/**
 * The name DragTool2 gives UndoableChange: the undo step of a drag.
 */
public class MoveEdit extends UndoableChange {

    public MoveEdit(Dispatcher dispatcher, UndoCallback owner, PGElement element) {
        // Everything is left to UndoableChange; this class adds only its name.
        super(dispatcher, owner, element);
    }
}
