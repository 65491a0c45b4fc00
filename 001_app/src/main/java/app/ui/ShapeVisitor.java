/*
 * Callback that maps an entity and an attribute to a resulting entity.
 */
package app.ui;

public interface ShapeVisitor
{
	Entity apply(Entity e, Attribute child);
}
