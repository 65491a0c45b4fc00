package app.ui;

import java.io.OutputStream;

/**
 * A script engine that writes its scripts' output and errors to a stream.
 */
public abstract class ConsoleContext extends Context {
	/**
	 * Where the scripts' output and errors go; nothing in this class assigns it.
	 */
	public OutputStream stream;
}
