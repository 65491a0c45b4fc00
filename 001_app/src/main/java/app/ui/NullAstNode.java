/*
 * A placeholder AST node whose text and string form are both the literal "<ASTNULL>".
 */
package app.ui;

public class NullAstNode implements AstNode {

	public String text() {
		return "<ASTNULL>";
	}
	
	public String toString() {
		return text();
	}	
	
}
