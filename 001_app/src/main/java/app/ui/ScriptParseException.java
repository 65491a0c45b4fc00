/*
 * Syntax error that records a source, line and column. toString puts the location formatted from
 * source and line before the message; column is not used there.
 */
package app.ui;

public class ScriptParseException extends SyntaxException {
    public String source;
    public int line;
    public int column;
    public ScriptParseException() {
      super("parsing error");
    }
    public ScriptParseException(String message) {
      super(message);
    }
    public String toString() {
      return ParseConfig.formatLocation(source, line) + getMessage();
    }
}
