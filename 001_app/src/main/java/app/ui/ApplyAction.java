/*
 * Passes a value to its owner entity to render, then re-lays out the dispatcher canvas's overlays
 * and queues the dispatcher on the shared job queue.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class ApplyAction extends StringType {

    public ApplyAction(int group, int sub, int bottom, int top) {
        super(group, sub, bottom, top);
    }

    public boolean apply(Dispatcher dispatcher,
                         ValueSource value,
                         Entity owner)
            throws IllegalValueException {
        // Either render exception is dropped, so the layout and enqueue steps still run and the
        // call always returns true.
        try {
            owner.render(this, value);
        } catch (IllegalValueException iv) {
        } // ignore
        catch (ConstraintException cx) {
        }
        dispatcher.canvas.layoutOverlays();
        Dispatcher.jobQueue.enqueue(dispatcher);
        return true;
    }

    public void writeTo(ElementVisitor visitor, String key) {
        visitor.visit(this);
    }
}
