/*
 * Offers a popup with three visibility levels for one element and applies the choice as an
 * undoable change. actionPerformed maps the item's command to style level 9, 5 or 0. It first
 * reads the current visibility so a GroupEntry can restore it, then refreshes the algorithm and
 * queues the dispatcher.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class VisibilityMenu extends PopupMenu implements ActionListener {
    public PGElement element;
    private static final CindyLogger log =
        CindyLogger.forKey("de.telnetec.controls.VisibilityMenu");

    private Dispatcher dispatcher;

    public VisibilityMenu(PGElement element, Dispatcher dispatcher) {
        super(Messages.getMenuText("visibility"));
        this.dispatcher = dispatcher;


        MenuItem it = new MenuItem(Messages.getNameText("visibility9"));
        it.setActionCommand("full");
        it.addActionListener(this);
        add(it);

        it = new MenuItem(Messages.getNameText("visibility5"));
        it.setActionCommand("half");
        it.addActionListener(this);
        add(it);

        it = new MenuItem(Messages.getNameText("visibility0"));
        it.setActionCommand("none");
        it.addActionListener(this);
        add(it);

        this.element = element;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        Object oldState;
        try {
            // This is read before the change so the undo entry holds the prior state; if it fails,
            // nothing is modified.
            oldState = element.evaluate(PGElement.VISIBILITY, null);
        } catch (ConstraintException ex) {
            log.errorWithStack("Programming Error", ex);
            return;
        }


        // An unrecognized command leaves the level unchanged but still refreshes and records an
        // undo entry.
        if(cmd.equals("full")) {
            element.style.setLevelH(9);
        }
        if (cmd.equals("half")) {
            element.style.setLevelH(5);
        }
        if (cmd.equals("none")) {
            element.style.setLevelH(0);
        }
        element.algorithm.refresh();

        ArrayList elements = new ArrayList(1);
        elements.add(element);

        GroupEntry ge=new GroupEntry(elements,oldState,PGElement.VISIBILITY);
        dispatcher.undoManager.addAction(ge);
        Dispatcher.jobQueue.enqueue(dispatcher);
    }
}
