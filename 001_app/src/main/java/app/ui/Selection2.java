package app.ui;

public abstract class Selection2 {
    public CindyLogger log = CindyLogger.forKey("cinderella.undo");
	/**
     * An operation executes itself and creates its "inverse" action;
     * conflict checking may be overridden.
     */
	public abstract boolean execute();

	public String toString() {
		return "Operation";
	}

	/**
	 * By default an operation conflicts with nothing and can be undone; subclasses override either
	 * rule.
	 */
	public boolean conflictsWith(Selection2 o) {
		return false;
	}
	public boolean isUndoable() {
		return true;
	}
	public abstract Selection2 createInverse();
	public void applyTo(Canvas newElements) { }
	public void cleanup(){}

}
