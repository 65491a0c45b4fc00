package app.ui;

import de.telnetec.algorithms.Text;

/**
 * A text that labels an element; the text tool leaves these out when it looks for a text to edit
 * (TextFilter).
 */
public class LabelText extends Text {
}
