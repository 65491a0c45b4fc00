package app.ui;

/**
 * The name under which Vec2 implements the script value type Value.
 */
public interface Geometric extends Value {
}
