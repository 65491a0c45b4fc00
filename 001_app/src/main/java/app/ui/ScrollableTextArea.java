/*
 * Text input that wraps a JTextArea in a scroll pane that scrolls only vertically, and forwards
 * text, editability and the highlighter to the inner area. Listeners added through addListener
 * receive the current text with a false flag whenever the area loses focus. The preferred size is
 * fixed at construction.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Highlighter;

public class ScrollableTextArea extends JScrollPane implements HighlightableText {

	private static final CindyLogger log = CindyLogger.forKey("cinderella.toolkit.TextAreaWrapper"); //$NON-NLS-1$

	private JTextArea textArea;

	private Dimension preferredSize;

	private ArrayList listeners = new ArrayList();

	public void addListener(ValueCallback listener) {
		listeners.add(listener);
		// The focus hook is installed only with the first listener. It notifies the whole list, so
		// later listeners need no hook of their own.
		if (listeners.size() == 1) {
			textArea.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent arg0) {
					removeHighlights();
				}
			});
		}
	}

	/**
	 * Touches no highlighter: it only sends each listener the current text, false and a null third
	 * argument.
	 */
	public void removeHighlights() {
		for (int i = 0; i < listeners.size(); i++) {
			ValueCallback listener = (ValueCallback)listeners.get(i);
			listener.onResult(new StringSource(getText()), false, null);
		}
	}

	/**
	 * null clears the text; either way the area is made editable. A non-String argument throws
	 * ClassCastException.
	 */
	public void setValue(Object arg) {
		if (arg == null) {
			setText(""); //$NON-NLS-1$
			setEditable(true);
		} else {
			setText((String)arg);
			setEditable(true);
		}
	}

	/**
	 * Tooltips are not supported; the text is discarded with a warning.
	 */
	public void setToolTipText(String tt) {
		log.warn("TextAreaWrapper cannot have tooltip"); //$NON-NLS-1$
	}

	/**
	 * Shared listener that maps the menu shortcut plus X, C or V to cut, copy and paste. It casts
	 * the event source, so it may only be added to JTextArea instances. The modifiers must equal
	 * the mask exactly, so holding Shift as well does nothing.
	 */
	public static KeyAdapter shortcutListener = new KeyAdapter() {
		public void keyReleased(KeyEvent evt) {
			if (evt.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
				if (evt.getKeyCode() == KeyEvent.VK_X) {
					((JTextArea)evt.getSource()).cut();
				} else if (evt.getKeyCode() == KeyEvent.VK_C) {
					((JTextArea)evt.getSource()).copy();
				} else if (evt.getKeyCode() == KeyEvent.VK_V) {
					((JTextArea)evt.getSource()).paste();
				}
			}
		}
	};

	public ScrollableTextArea(String arg, int rows, int columns, int options) {

		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		textArea = new JTextArea(arg, rows, columns);
		textArea.setFont(Fonts.dialogFont);

		this.setViewportView(textArea);

		// 10 pixels per column and per row: 80 columns by 20 rows gives 800 by 200.
		// getPreferredSize returns this value unchanged.
		preferredSize = new Dimension(10 * columns, 10 * rows);

		// the following is necessary for working with shortcuts in
		// the textarea on this platform.
		if (SystemInfo.appleJava13)
			textArea.addKeyListener(ScrollableTextArea.shortcutListener);
	}

	public void setEditable(boolean e) {
		textArea.setEditable(e);
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	public String getText() {
		return textArea.getText();
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public Highlighter getHighlighter() {
		return textArea.getHighlighter();
	}
	public String getTextContent() {
		return getText();
	}

}
