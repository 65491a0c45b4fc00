package app.ui;

/**
 * A line across the toolbar; the items after it start a new row.
 */
public class ToolbarGlue extends SeparatorLine implements ToolbarItem {
}
