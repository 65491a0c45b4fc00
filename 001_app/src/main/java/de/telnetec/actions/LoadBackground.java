package de.telnetec.actions;

/**
 * The menu entry that asks for the view's background image (app.ui.LoadBackgroundAction, whose
 * logger key names this class).
 */
public class LoadBackground extends app.ui.LoadBackgroundAction {
}
