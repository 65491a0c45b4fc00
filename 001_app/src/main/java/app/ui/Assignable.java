package app.ui;

/**
 * A value that can take over another's state, copy itself and be cleared (Vec2).
 */
public interface Assignable {

    public void assign(Assignable term);

    public Assignable copy2();

    /**
     * Clears the value in place.
     */
    public void reset();
}
