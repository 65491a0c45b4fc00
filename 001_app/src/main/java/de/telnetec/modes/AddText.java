package de.telnetec.modes;

import app.ui.TextTool;

/**
 * The add-text mode under the entry that the profile and the scribble mode name, modes.AddText():
 * a click on empty space starts a new text, on a text edits it, on an element renames it.
 */
public class AddText extends TextTool {
}
