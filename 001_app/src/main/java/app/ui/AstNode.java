package app.ui;

/**
 * A tree node a parse error can point at instead of a token.
 */
public interface AstNode {
}
