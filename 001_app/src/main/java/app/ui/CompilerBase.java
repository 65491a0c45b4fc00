package app.ui;

/**
 * Base of the script engines that hand a source to a parser of their own: compile gives the
 * label the parser makes of it.
 */
public abstract class CompilerBase extends Context {
	public abstract Parser createParser(String source, String hint);

	/**
	 * The state is saved before parsing, so getSavedState holds the construction as it was when
	 * this compile began.
	 */
	public Label compile(String source, String hint) {
		saveState();
		return createParser(source, hint).parse();
	}

	public String getLanguageName() {
		return getFileExtension();
	}

	public abstract String getFileExtension();

	/**
	 * The geometry the construction was in when the script was compiled; a script that adds
	 * elements puts it back afterwards.
	 */
	private Layer2 savedState;

	public void saveState() {
		// Without a dispatcher the state saved earlier is kept, not cleared.
		if (dispatcher != null) {
			savedState = dispatcher.construction.getCurrentState();
		}
	}

	public Layer2 getSavedState() {
		return savedState;
	}
}
