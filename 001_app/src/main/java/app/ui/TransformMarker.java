package app.ui;

/**
 * Marks the modes that define a transformation from pairs of points and their images.
 */
public interface TransformMarker {
}
