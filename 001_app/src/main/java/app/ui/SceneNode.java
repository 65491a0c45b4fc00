/*
 * Marker interface that adds no members to Field.
 */
package app.ui;

public interface SceneNode extends Field
{
}
