package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * A captured mouse event: what the mouse did, in which mode and view, and where in the
 * coordinates of the construction.
 */
public class MouseRecord extends ElementCommand {
    private final String action;
    private final String view;
    private final Vec where;
    private final int modifiers;

    public MouseRecord(Dispatcher dispatcher, String action, Tool tool, Vec where, Canvas canvas,
                       MouseEvent e) {
        super(dispatcher);
        message = "mouse";
        mode = tool;
        this.action = action;
        // The view name is read now, so a later rename does not change the record.
        view = canvas.getViewName();
        // the listener reuses its point for every event, so a copy is kept
        this.where = new Vec(where);
        // The modifier bits of the event are kept as one int, and toString writes them as a
        // number.
        modifiers = e.getModifiers();
    }

    public String toString() {
        return "type=mouse;when=" + createdAt + ";action=" + action + ";mode=" + mode.getName()
                + ";port=" + view + ";where=" + where + ";modifiers=" + modifiers;
    }
}
