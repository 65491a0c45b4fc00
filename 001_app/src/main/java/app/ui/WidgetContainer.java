package app.ui;

/**
 * A window of widgets made by the toolkit.
 */
public interface WidgetContainer extends Container3 {
}
