package app.ui;

/**
 * Marks the objects a construction is made of (every PGElement).
 */
public interface GeometryObject {
}
