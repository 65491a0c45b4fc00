package app.ui;

/**
 * A gap between two groups of a toolbar row.
 */
public class ToolbarSeparator extends FixedSizeSpacer implements ToolbarItem {
}
