/*
 * Action that reactivates the current tool and dispatches the construction. It then clears the
 * construction's dependents, records the default selection in its context and clears the tool's
 * selection.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.ModelHolder;
import app.ui.Tool;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Toolkit;

public class Undo extends app.ui.Plugin {
    private static Toolkit toolkit = Toolkit.getDefaultToolkit();

    public void perform(Canvas canvas, boolean full) {
        ((Tool) ((ModelHolder) construction.modelHolder).value).onActivate();
        
        // The beep only signals an empty selection; the remaining steps run either way.
        if(!construction.selected.hasSelection())
            toolkit.beep();
        
        Dispatcher.current.dispatch(construction);
        construction.dependents.clear();
        construction.context.record(PGElement.defaultSelection);
        ((Tool) ((ModelHolder) construction.modelHolder).value).clearSelection();
    }

}
