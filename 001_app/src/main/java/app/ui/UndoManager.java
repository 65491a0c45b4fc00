package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Manage a set of stacks of Selection2 objects used for implementing undo/redo.
 * A pending list is used to collect objects before they are pushed onto the undo stack.
 */

public class UndoManager {
    private Event2 undos = new Event2("Undos");
    private Event2 redos = new Event2("Redos");
    private Dispatcher systemDispatcher;
    public Vector pending = new Vector();
    private Event2 app;

    public UndoManager(Dispatcher systemDispatcher) {
        this.systemDispatcher = systemDispatcher;
        app = new Event2("App", systemDispatcher);
    }

    public void clearAll() {
        app.clear();
        undos.clear();
        redos.clear();
        clearPending();
    }

    /** clearAll, under the name the file loader gives it */
    public void clear() {
        clearAll();
    }

    /**
     * Changes go into the app group and reach the undo stack only on the next addAction.
     */
    public void recordStateChange(PGElement element, ElementStyle state1, ElementStyle state2) {
        app.add(new AppearanceChange(element, state1, state2));
    }

    public void recordToggle(PGElement toggler, boolean now, boolean newState) {
        app.add(new ToggleChange(toggler, now, newState));
    }

    /**
     * Also clears the app group, so recorded state changes are dropped along with pending
     * removals.
     */
    public void clearPending() {
        pending.removeAllElements();
        app.clear();
    }

    /**
     * Bundles the action, a snapshot of pending removals and recorded changes into one undo step;
     * pending is cloned because it is cleared right after.
     */
    public void addAction(Selection2 action) {
        Event2 toBeFinished = new Event2();
        if (action != null) {
            toBeFinished.add(action);
        }
        RemovalRecorder recorder = systemDispatcher.getRecorder();
        if (!pending.isEmpty()) {
            toBeFinished.add(new DeleteElements(systemDispatcher, (Vector) pending.clone()));
            if (recorder != null) {
                recorder.record(pending);
            }
        }
        if (app != null) {
            toBeFinished.add(app);
            app = new Event2("App", systemDispatcher);
        }
        // Pushes nothing when no work was collected, so empty steps never reach the stack.
        if (!toBeFinished.isEmpty()) {
            recordUndoable(toBeFinished);
        }
        clearPending();
    }

    /**
     * RedefinePoint's names: start drops what is pending, record pushes its own step.
     */
    public void start() {
        clearPending();
    }

    /** record under the names the text tool gives it: a step of its own, or none for null */
    public void push(Selection2 step) {
        record(step);
    }

    public void append(Selection2 step) {
        record(step);
    }

    public void record(Selection2 step) {
        // RedefinePoint keeps no step when shift was held.
        if (step != null) {
            recordUndoable(step);
        }
    }

    /**
     * Whether removals wait for an undo step.
     */
    public boolean isPending() {
        return !pending.isEmpty();
    }

    /**
     * Makes the undo step of what is pending.
     */
    public void finish() {
        addAction(null);
    }

    public boolean canUndo() {
        return undos.isUndoable(redos);
    }

    /**
     * Only peeks; the undo stack is not popped.
     */
    public Selection2 popUndo() {
        return undos.peek();
    }

    public void recordUndoable(Selection2 selection2) {
        // A successful push invalidates the redo history.
        if (undos.add(selection2)) {
            redos.clear();
        }
        if (ElementCommand.isCapturing()) {
            selection2.execute();
        }
    }

    public void removeElement(Canvas elem) {
        undos.removeElement(elem);
        redos.removeElement(elem);
    }

    public void dumpStacks() {
        System.out.println("undos = " + undos);
        System.out.println("redos = " + redos);
    }
}
