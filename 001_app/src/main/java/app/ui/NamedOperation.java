/*
 * SyntaxException subtype that passes the given name to the SyntaxException constructor.
 */
package app.ui;

public class NamedOperation	extends SyntaxException {

	public NamedOperation(String name) {
		super(name);
	}
}
