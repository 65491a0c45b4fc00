package app.ui;

/**
 * Turns the source a script engine was given into a runnable script.
 */
public interface Parser {
	/**
	 * Parses the whole source and hands back the runnable script as a Label.
	 */
	public Label parse();
}
