package app.ui;

/**
 * A component of a toolbar.
 */
public interface ToolbarItem extends Displayable {
}
