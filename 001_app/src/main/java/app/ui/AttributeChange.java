package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * The job that sets an attribute of the inspected entities to the value the user chose in the
 * inspector, as one undo step, and has the views redraw them.
 */
public class AttributeChange extends Task {

    private AttributeIndex index;
    private Attribute attribute;
    private ValueSource value;
    private boolean lodo;
    private Object target;
    private Dispatcher dispatcher;
    private Vector elements;

    /**
     * Every field is set here, before the task runs; the constructor sets none of them.
     */
    public static Task create(AttributeIndex index, Attribute attribute, ValueSource value, boolean lodo,
                              Object target, Dispatcher dispatcher, Vector elements) {
        AttributeChange c = new AttributeChange();
        c.index = index;
        c.attribute = attribute;
        c.value = value;
        c.lodo = lodo;
        c.target = target;
        c.dispatcher = dispatcher;
        c.elements = elements;
        return c;
    }

    public void run() {
        index.setValue(attribute, value, lodo, target, dispatcher);
        for (int i = 0; i < elements.size(); i++) {
            // Only graphic elements refresh their algorithm; other entities in the list are
            // skipped.
            if (elements.elementAt(i) instanceof PGElement)
                ((PGElement) elements.elementAt(i)).algorithm.refresh();
        }
        // Last, after every refresh, so the views redraw with all the changed elements.
        dispatcher.update();
    }

    public void release() {
    }
}
