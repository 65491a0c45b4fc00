package app.ui;

import java.awt.TextArea;

/**
 * The script console: it shows what the scripts of a document print (print, println, err), the
 * warnings and the errors of the script engines, from the start of the document on, since it
 * listens from the time the dispatcher is made. clearconsole empties it.
 */
public class ScriptConsole extends TextArea implements TextListener {
	public ScriptConsole() {
		super("", 20, 60, SCROLLBARS_VERTICAL_ONLY);
		setEditable(false);
	}

	public void onInfo(String s) {
		append(s);
	}

	public void onWarning(String s) {
		append(s);
	}

	public void onError(String s) {
		append(s);
	}

	public void onClear() {
		setText("");
	}
}
