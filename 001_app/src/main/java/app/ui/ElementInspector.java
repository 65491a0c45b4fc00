package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * The inspector of a document's elements: it shows the attributes of the selected elements,
 * their appearance first, and sets them to what the user chooses.
 */
public class ElementInspector extends ConfiguratorBase implements ConstructionSelectionListener {

    /** One inspector a document, made by getInstance. */
    private static HashMap instances = new HashMap();

    /** appearance, information, special, physics */
    private static final int[] tabIds = { 1, 0, 2, 3 };

    private final Dispatcher dispatcher;

    private boolean active;

    public ElementInspector(Dispatcher dispatcher) {
        super(tabIds);
        this.dispatcher = dispatcher;
        // Registered at once, but selection changes are followed only while active.
        dispatcher.construction.addSelectionListener(this);
    }

    public static ElementInspector getInstance(Dispatcher dispatcher) {
        ElementInspector inspector = (ElementInspector) instances.get(dispatcher);
        if (inspector == null) {
            inspector = new ElementInspector(dispatcher);
            instances.put(dispatcher, inspector);
        }
        return inspector;
    }

    public void bindAction(ActionControl action, final AttributeIndex index, final Attribute attribute) {
        action.setHandler(new ValueHandler() {
            public void handle(ValueSource value, boolean lodo, Object target) {
                // Goes on the same job queue as follow, so a change and a selection change run in
                // the order they were made. elements is read when the value arrives.
                Dispatcher.jobQueue.enqueue(AttributeChange.create(index, attribute, value, lodo,
                        target, dispatcher, elements));
            }
        });
    }

    /**
     * Shows the elements selected now; the selection is followed while the inspector is shown.
     */
    public void activate() {
        active = true;
        // The current elements are passed as removed, so the inspector is emptied and refilled
        // from the whole selection. Changes made while inactive were ignored.
        follow(dispatcher.construction.getSelected(), new ArrayList(elements));
    }

    public void deactivate() {
        active = false;
        // Nothing is added, so every inspected element is removed.
        follow(new ArrayList(), new ArrayList(elements));
    }

    public void selectionChanged(ArrayList selected, Collection added, Collection removed) {
        // The full selection list is not used; only the changes are applied.
        if (active)
            follow(added, removed);
    }

    /**
     * Inspects the added elements and stops inspecting the removed ones, on the job thread.
     */
    private void follow(Collection added, Collection removed) {
        // Copies are taken because the task runs later, after the caller's collections may have
        // changed.
        final Vector in = new Vector(added), out = new Vector(removed);
        Dispatcher.jobQueue.enqueue(new Task() {
            public void run() {
                // Removals run first, so an element both removed and added ends up inspected.
                for (int i = 0; i < out.size(); i++)
                    if (elements.contains(out.elementAt(i)))
                        removeEntity((Entity) out.elementAt(i));
                // Only PGElements are added, and never twice.
                for (int i = 0; i < in.size(); i++)
                    if (in.elementAt(i) instanceof PGElement && !elements.contains(in.elementAt(i)))
                        addEntity((Entity) in.elementAt(i));
            }

            public void release() {
            }
        });
    }
}
