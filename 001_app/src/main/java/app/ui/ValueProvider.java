/*
 * Supplies a token per provide call, which may throw StreamException.
 */
package app.ui;

public interface ValueProvider {
    Token provide() throws StreamException;
}
