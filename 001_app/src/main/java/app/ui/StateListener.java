package app.ui;

/**
 * Told when an entity changes: reset for any change, update for a change of one attribute.
 */
public interface StateListener {
    void reset();

    void update(Attribute attribute);
}
