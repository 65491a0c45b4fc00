/*
 * Named undo entry that delegates execution to its owner and stops being undoable once applyTo
 * receives the canvas that is its target or owner.
 */
package app.ui;

public abstract class RefreshableUndoAction extends Selection2 {
    public String name = "RefreshableUndo";
    public Object target;
    public UndoOwner owner;
    private boolean invalidated = false;

    public RefreshableUndoAction(UndoOwner owner, Object target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    public UndoOwner getOwner() {
        return owner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public boolean isUndoable() {
        return !invalidated;
    }

    public boolean execute() {
        if (owner != null) {
            // An entry without an owner reports success without doing anything.
            return owner.perform();
        } else {
            return true;
        }
    }

    public void applyTo(Canvas canvas) {
        // The match is by identity, and no shown code clears the flag, so invalidation is
        // permanent.
        if (target == canvas || getOwner() == canvas) {
            invalidated = true;
        }
    }
}
