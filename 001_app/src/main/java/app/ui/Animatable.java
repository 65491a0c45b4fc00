package app.ui;

/**
 * The target of a line's algorithm that AnimationAlg turns about a point.
 */
public interface Animatable {
}
