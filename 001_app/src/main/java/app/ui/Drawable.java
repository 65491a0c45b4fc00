/*
 * Marker interface that adds no members to FreeAlgorithm and only tags implementers as Drawable.
 */
package app.ui;

public interface Drawable extends FreeAlgorithm {
}
