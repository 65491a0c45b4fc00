/*
 * Checked exception with an optional message passed to Exception.
 */
package app.ui;

public class KernelException extends Exception {

    public KernelException() {
    }

    public KernelException(String string) {
        super(string);
    }
}
