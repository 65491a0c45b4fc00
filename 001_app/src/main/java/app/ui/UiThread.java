package app.ui;

/**
 * Runs work later on the event thread.
 */
public class UiThread extends Tasks {
}
