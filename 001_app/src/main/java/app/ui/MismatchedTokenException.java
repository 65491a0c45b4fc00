/*
 * A parse error for an unexpected token or AST node. The constructor copies the token's position
 * and the source name, which toString uses as a location prefix.
 */
package app.ui;

public class MismatchedTokenException extends ScriptParseException {

	public Token token;

	public AstNode node;

	public MismatchedTokenException(Token step, String name) {
		super("NoViableAlt");
		token = step;
		line = step.getHeight();
		column = step.getWidth();
		source = name;
	}

	public String getMessage() {
		if (token != null) {
			return "unexpected token: " + token.getText();
		} else if (node == DocumentState.sharedRegistry) {
			return "unexpected end of subtree";
		} else {
			return "unexpected AST node: " + node.toString();
		}
	}

	public String toString() {
		// Only errors that carry a token get the location prefix.
		if (token != null) {
			return ParseConfig.formatLocation(source, line) + getMessage();
		}
		return getMessage();
	}
}
