package app.ui;

/**
 * Makes the objects an ObjectPool hands out.
 */
public interface ObjectFactory {
	/**
	 * This is called each time a new object is needed for the pool.
	 */
	PoolableShape getStep();
}
