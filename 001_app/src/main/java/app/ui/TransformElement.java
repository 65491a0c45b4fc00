package app.ui;

/**
 * The projective map made by the translation and rotation algorithms.
 */
public class TransformElement extends TransformElementBase {
}
