package de.telnetec.actions;

/**
 * The updater under the name its menu entry and its logger give it.
 */
public class Update extends app.ui.SelfUpdater {
}
