package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * What the picking modes (DefineCompass, DefineIntersection, DefineAngleMark, ...) call their
 * "app" (Tool.app): the dispatcher's status line and elements, and under "construction" the
 * selection of its construction. Queued as a job (Dispatcher.current.setTool(app)) it has the
 * dispatcher's ports redrawn.
 */
public class ToolHost {

    public final Dispatcher dispatcher;

    /** the selection of the dispatcher's construction */
    public final Picked construction;

    /** the selection whose step the mode shows, if any */
    public final Holder labeling = new Holder();

    /**
     * dispatcher must not be null: its construction is read here.
     */
    public ToolHost(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Takes the dispatcher's construction once; Picked keeps that same object afterwards.
        construction = new Picked(dispatcher.construction);
    }

    public void setStatus(String message) {
        dispatcher.setStatus(message);
    }

    public PGElement addElement(PGElement p) {
        return dispatcher.addElement(p);
    }

    /**
     * The selected elements of a construction, as the picking modes change them.
     */
    public static class Picked {

        private final Construction construction;

        /** the name the modes give the selection when they read it */
        public final Picked inputs = this;

        public Picked(Construction construction) {
            this.construction = construction;
        }

        /** Deselects all elements. */
        public void reset() {
            construction.restoreSelection();
        }

        public void setSelected(PGElement e, boolean on) {
            // Changes only this element; the rest of the selection stays as it was.
            construction.selectElement(e, on);
        }

        /** Makes the element the selection: what a mode has just built. */
        public void add(PGElement e) {
            construction.selectOnly(e);
        }

        /** Makes the elements the selection. */
        public void addAll(Vector elements) {
            construction.selectVector(elements);
        }

        /** Selects the picked elements, or deselects them when on is false. */
        public void applySelection(ElementList2 picked, boolean on) {
            // An empty list leaves the selection unchanged.
            for (int i = 0; i < picked.size(); i++)
                construction.selectElement(picked.get(i), on);
        }

        /**
         * A click: the release before it has already picked the elements (applySelection), and
         * what they completed is built; the click leaves the selection as that release left it.
         */
        public void setSelection(ElementList2 picked) {
        }

        public ConstructionInput getInput() {
            // Read from the construction on every call, never cached here.
            return construction.getSelectedElements();
        }

        /** getInput under the name DefineRotationLL gives it */
        public ConstructionInput current() {
            return getInput();
        }
    }

    /**
     * Holds one selection.
     */
    public static class Holder {

        /**
         * null until set is called.
         */
        public Selection value;

        public void set(Selection s) {
            value = s;
        }
    }
}
