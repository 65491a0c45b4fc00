/*
 * Carries a ScriptParseException as a StreamException, reusing its message and keeping the
 * original in the public cause field.
 */
package app.ui;

public class WrappedParseException extends StreamException {
    public ScriptParseException cause;

    public WrappedParseException(ScriptParseException exc) {
        super(exc.getMessage());
        cause = exc;
    }
}
