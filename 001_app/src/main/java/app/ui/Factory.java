package app.ui;

/**
 * Supplies step objects through getStep.
 */
public interface Factory {

	PoolableObject getStep();
}
