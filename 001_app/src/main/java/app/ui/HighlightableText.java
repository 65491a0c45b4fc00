package app.ui;

import javax.swing.text.Highlighter;

/**
 * A text area whose text can be highlighted.
 */
public interface HighlightableText extends Displayable {
    String getText();

    String getTextContent();

    void setText(String text);

    /**
     * The Swing Highlighter through which ranges of the text are marked.
     */
    Highlighter getHighlighter();

    void repaint();
}
