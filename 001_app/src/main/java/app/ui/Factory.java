package app.ui;

/**
 * Supplies step objects through getStep.
 */
public interface Factory {

	/** create, the name most pooled shapes implement (the others implement this) */
	default PoolableShape getStep() {
		return create();
	}

	default PoolableObject create() {
		return null;
	}
}
