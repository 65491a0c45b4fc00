package de.telnetec.actions;

/**
 * The menu entry that replays a capture file (app.ui.CaptureLoader, whose logger key names this
 * class).
 */
public class LoadCaptureFromFile extends app.ui.CaptureLoader {
}
