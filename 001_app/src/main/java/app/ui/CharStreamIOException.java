package app.ui;

import java.io.IOException;

/**
 * An IOException of the character source, kept in cause.
 */
public class CharStreamIOException extends NamedOperation {

	public IOException cause;

	public CharStreamIOException(IOException e) {
		// e must not be null, since its message is read here; e itself stays in cause.
		super(e.getMessage());
		cause = e;
	}
}
