package app.ui;

/**
 * The analyzer a scribble mode's drag tool hands a tap to (SelectTool, labelled "SelectA").
 */
public interface ClickHandler {
}
