package app.ui;

/**
 * Raised when the token source fails; IOExceptionWrapper and WrappedParseException say why.
 */
public class StreamException extends SyntaxException {

	public StreamException(String s) {
		// Only the message is passed on; no cause is attached here.
		super(s);
	}
}
