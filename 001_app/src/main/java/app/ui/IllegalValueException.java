/*
 * Checked exception that carries only a message and is declared by the attribute render methods.
 */
package app.ui;

public class IllegalValueException extends Exception {
	public IllegalValueException(String message) {
		super(message);
	}
}
