package app.ui;

/**
 * A compiled script. Evaluating it runs the script and gives its result.
 */
public interface Label {
	/**
	 * Every call runs the script again.
	 */
	public Value evaluate();

	/**
	 * True for a script that did not compile; its message is then shown.
	 */
	public boolean needsRegistration();
}
