package app.ui;

/**
 * Implementors of HandleProvider supply access to a handle to the Task
 * entity itself.
 */
public interface HandleProvider {

	/**
	 * Return a handle of the task
	 * 
	 * @return handle to the task interface
	 */
	public Task getHandle();

}
