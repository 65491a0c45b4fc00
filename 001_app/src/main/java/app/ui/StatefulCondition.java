package app.ui;

/**
 * Undo action that pushes its key onto the state provider when executed.
 * It is no longer undoable once the state provider accepts the key.
 */
public class StatefulCondition extends RefreshableUndoAction {

    private ObjectStack stateProvider;
    private Object key;

    /**
     * @param key pushed on stack
     */
    public StatefulCondition(UndoOwner owner, ObjectStack stateProvider,
                             Object key, Object target, String name) {
        super(owner, target);
        this.key = key;
        this.stateProvider = stateProvider;
        this.name = name;
    }

    public boolean execute() {
        // The key is pushed before the superclass runs.
        stateProvider.push(key);
        return super.execute();
    }

    public boolean isUndoable() {
        // Undo is refused once the state provider accepts the key.
        return super.isUndoable() && !stateProvider.accepts(key);
    }

    public Selection2 createInverse() {
        // The key is removed from the result of copy(), not from this provider.
        ObjectStack negated = stateProvider.copy();
        negated.remove(key);
        return new StatefulCondition(owner,
                negated,
                key,
                target,
                this.name);
    }

}
