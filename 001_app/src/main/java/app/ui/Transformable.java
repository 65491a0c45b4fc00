package app.ui;

/**
 * Marks an algorithm whose output is the image of an element under a transformation.
 */
public interface Transformable {
}
