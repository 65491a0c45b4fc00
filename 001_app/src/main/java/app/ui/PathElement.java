package app.ui;

/**
 * An element along which AnimationAlg moves a point, other than a line or a conic.
 */
public interface PathElement {
}
