package app.ui;

/**
 * An action offered in the popup menu of a toolbar.
 */
public interface ToolbarAction {
    /**
     * The label this action shows in the toolbar's popup menu.
     */
    String getName();
}
