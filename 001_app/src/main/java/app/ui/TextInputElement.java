/*
 * Draws and edits a one-line text field for a TextElement2 on the canvas. The selection is held as
 * the character offsets anchor and caret, both -1 while the field is inactive. Mouse presses set
 * them from the x position, and keys insert, delete or move them. Enter, Escape and resetSelection
 * clear them and write the text back to the element's EditableText algorithm and emptyText. While
 * inactive, paint reloads the text from that algorithm. indexAtX and insertChar measure with
 * metrics, which only paint sets, so paint must run before the field takes clicks or typing.
 */
package app.ui;

import de.telnetec.algorithms.EditableText;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class TextInputElement extends TextLabelView implements Handle {

	public FontMetrics metrics; ///< FontMetrics of the textfield and cursor
	// font.

	public TextInputElement(final PGElement element, final Canvas canvas) {
		super(element, canvas);
		// The element's floatPosition is projected into this view's position, and the field starts
		// out showing the element's emptyText.
		canvas.persistence.projectPoint(
				((TextElement2) element).floatPosition, position);
		setTextInternal(((TextElement2) element).emptyText);

	}

	////////////////////// state variables /////////////////////////////
	public int anchor = -1; ///< Character positon of the start of selection. -1
	/// if there is not selection
	public int caret = -1; ///< Character positon of the end of selection. -1 if
	/// there is not selection
	public int textWidth2 = 350; ///< Width of the text field in pixel.
	public String text = ""; ///< the text currently stored in the texfield

	/**
	 * Gives the half-transparent tint for the selection and caret. If the input color is near
	 * white (each channel above 200), it uses the text color at alpha 0.5. Otherwise it uses white
	 * at alpha 0.5.
	 */
	private Color translucentColor(final Color inColor) { // 0.5 alpha
		if (inColor.getRed() > 200 && inColor.getGreen() > 200
				&& inColor.getBlue() > 200) {
			final Color c = getTextColor();
			return new Color(c.getRed() / 255.0f, c
					.getGreen() / 255.0f, c.getBlue() / 255.0f, 0.5f);

		}

		return new Color(Color.white.getRed() / 255.0f, Color.white
				.getGreen() / 255.0f, Color.white.getBlue() / 255.0f,
				0.5f); // here it comes 0.5 white
	}

	private Color defaultColor() {
		return getFillColor();
	}

	/**
	 * The outline color is the theme's indexed color, darkened, when outlineIndex is non-negative,
	 * and the style's stroke color otherwise. Either way it takes the style's stroke alpha. paint
	 * uses it for the inner frame.
	 */
	public Color computeFillColor() {
		final ElementStyle style = getStyle();
		if (style.outlineIndex >= 0) {
			return ColorUtil2.withAlpha(canvas.theme.getIndexedColor(
					style.outlineIndex, 1.0).darker(), style
					.getStrokeAlpha());
		}

		return ColorUtil2.withAlpha(style.getStrokeColor(), style
				.getStrokeAlpha());
	}

	public void paint(final Graphics2D graph) {
		// While no selection is active, the text shown follows the algorithm's text. During
		// editing the local text is kept instead.
		if (anchor == -1) {
			setTextInternal(((EditableText) element.algorithm).getText());
		}
		final Color hintColor = defaultColor();
		final Color tintT = translucentColor(hintColor);
		final Color tintF = computeFillColor();
		final TextElement2 textEl = (TextElement2) element;
		textWidth2 = Math.max(textWidth, textEl.getFieldWidth());
		// Keeps anchor within the text in case the text got shorter since the last paint.
		anchor = Math.min(anchor, text.length());
		graph.setFont(Fonts.textFont);
		metrics = graph.getFontMetrics();
		// The box is at least as wide as the text, so text wider than the field width widens the
		// box.
		textWidth2 = Math.max(metrics.stringWidth(text), textEl
				.getFieldWidth());

		final int ascent = metrics.getAscent();
		final int descent = metrics.getDescent();
		// Highlighting adds two rectangles 4 and 5 pixels outside the text. The box is then filled
		// and framed 3 pixels out, with the outline color 2 pixels out.
		if (isHighlighted()) {
			graph.setColor(getHighlightColor());
			graph.drawRect(originX - 4, baseY - ascent - 4,
					textWidth2 + 8, ascent + descent + 7);
			graph.drawRect(originX - 5, baseY - ascent - 5,
					textWidth2 + 10, ascent + descent + 9);
		}
		graph.setColor(hintColor);
		graph.fillRect(originX - 3, baseY - ascent - 3, textWidth2 + 6,
				ascent + descent + 5);
		graph.setColor(getTextColor());
		graph.drawRect(originX - 3, baseY - ascent - 3, textWidth2 + 6,
				ascent + descent + 5);
		graph.setColor(tintF);
		graph.drawRect(originX - 2, baseY - ascent - 2, textWidth2 + 4,
				ascent + descent + 3);
		// The shading runs between the pixel widths of the text before the lower and the higher
		// offset. For example, with abcd, anchor 1 and caret 3, it goes from the width of a to the
		// width of abc.
		if (caret != -1 && anchor != -1 && caret != anchor) {
			graph.setColor(tintT);
			int posA = 0;
			int posB = 0;
			if (caret < anchor) {
				posB = metrics.stringWidth(text.substring(0, anchor));
				posA = metrics.stringWidth(text.substring(0, caret));
			}
			if (caret > anchor) {
				posA = metrics.stringWidth(text.substring(0, anchor));
				posB = metrics.stringWidth(text.substring(0, caret));
			}
			graph.fillRect(originX + posA, baseY - ascent, posB - posA,
					ascent + descent);
		}

		graph.setColor(getTextColor());
		graph.drawString(text, originX, baseY);

		// A collapsed selection is drawn as a vertical line from descent below the baseline to
		// ascent above it.
		if (anchor > -1 && caret == anchor) {
			// draw a caret line
			graph.setColor(tintT);
			final int caretX = metrics.stringWidth(text.substring(0, anchor));
			graph.drawLine(originX + caretX, baseY + descent,
					originX + caretX, baseY
							- ascent);
		}

		// Puts the label font back for whatever draws after this field.
		graph.setFont(Fonts.labelFont);
	}

	///////////////////////// Event Handling
	///////////////////////////////////////////////////////

	public void mousePressed(final MouseEvent mouse) {
		// A press starts a collapsed selection at the nearest character boundary. Drag and release
		// then move only the caret, which extends the selection.
		anchor = indexAtX(mouse.getX() - originX);
		caret = anchor;
	}

	public void mouseDragged(final MouseEvent mouse) {
		caret = indexAtX(mouse.getX() - originX);
	}

	public void mouseReleased(final MouseEvent mouse) {
		caret = indexAtX(mouse.getX() - originX);
	}

	/** The Handle names of the mouse methods, hitTest and resetSelection. */
	public void onMousePressed(final MouseEvent mouse) {
		mousePressed(mouse);
	}

	public void onMouseDragged(final MouseEvent mouse) {
		mouseDragged(mouse);
	}

	public void onMouseReleased(final MouseEvent mouse) {
		mouseReleased(mouse);
	}

	public boolean contains(final int x, final int y) {
		return hitTest(x, y);
	}

	/**
	 * Losing the handle ends editing and commits the text the same way Enter does.
	 */
	public void deactivate() {
		resetSelection();
	}

	///////////////////// Externally visible functions
	///////////////////////////////////////

	// Called from outside text element
	public void setValue(final String value) {
		((EditableText) element.algorithm).setText(value);
		((TextElement2) element).emptyText = value;
	}

	// Called to update displayed text in visual text field
	public void setTextInternal(final String s) {
		text = s;
	}

	public String getText() {
		return text;
	}

	/**
	 * Releasing ^ inserts it directly and sets deadKeyPending, so a following onKeyTyped for ^ is
	 * skipped rather than inserting it twice. Any other release clears the flag.
	 */
	public void onKeyReleased(final KeyEvent e) {
		logKeyEvent("REL:", e);
		deadKeyPending = false;
		if (e.getKeyChar() == '^') {
			insertChar('^');
			deadKeyPending = true;
		}

	}

	public void onKeyTyped(final KeyEvent e) {
		logKeyEvent("TYPE:", e);
		if (e.getKeyChar() == '^' && deadKeyPending) {
			deadKeyPending = false;
			return;
		}
		// Action keys are not inserted. Everything else goes to insertChar, which still applies
		// the whitelist.
		if (!e.isActionKey()) {
			insertChar(e.getKeyChar());
		}
	}

	public boolean deadKeyPending = false;

	public void onKeyPressed(final KeyEvent e) {
		logKeyEvent("PRESS:", e);
		final int code = e.getKeyCode();
		switch (code) {
			// Backspace and Delete act alike: they remove a selection, or else the character
			// before the caret.
			case KeyEvent.VK_BACK_SPACE :
			case KeyEvent.VK_DELETE :
				deleteSelection();
				break;
			case KeyEvent.VK_ENTER :
			case KeyEvent.VK_ESCAPE :
				// Enter and Escape both end editing and commit the current text. Escape keeps the
				// edits too.
				anchor = -1;
				caret = -1;
				setValue(getText());
				break;
			case KeyEvent.VK_LEFT :
				// Without Shift the selection collapses, or moves one step if it is already empty.
				// With Shift only the caret moves, which grows or shrinks the selection.
				if (!e.isShiftDown()) {
					moveSelectionLeft();
				} else {
					moveCaretLeft();
				}
				break;
			case KeyEvent.VK_RIGHT :
				if (!e.isShiftDown()) {
					moveSelectionRight();
				} else {
					moveCaretRight();
				}

				break;
		}
	}

	/**
	 * The whitelist holds ASCII letters and digits, the listed punctuation, space and two ranges
	 * of Greek characters. insertChar silently drops anything else.
	 */
	private boolean isAllowedChar(final char in) {
		if ((in >= 'a' && in <= 'z')
				|| (in >= 'A' && in <= 'Z')
				|| (in >= '0' && in <= '9')
				|| (in >= 'ΰ' && in <= 'ω')
				|| (in >= 'ΐ' && in <= 'Ω')
				|| (in == '\'') || (in == '(') || (in == ')') || (in == '[')
				|| (in == ']') || (in == '{') || (in == '}') || (in == '!')
				|| (in == '%') || (in == '&') || (in == '/') || (in == '=')
				|| (in == ':') || (in == '*') || (in == '+') || (in == '#')
				|| (in == ',') || (in == '-') || (in == '<') || (in == '>')
				|| (in == '^') || (in == '°') || (in == ';') || (in == '_')
				|| (in == '.') || (in == '"')
				|| (in == ' ')

		) {
			return true;
		} else {
			return false;
		}

	}

	private void moveCaretLeft() {
		if (caret > 0) {
			caret--;
		}
	}

	/**
	 * A selection collapses onto its left end. An empty one moves one step left and stops at 0.
	 */
	private void moveSelectionLeft() {
		if (caret < anchor) {
			anchor = caret;
		} else if (caret > anchor) {
			caret = anchor;
		} else {
			if (anchor > 0) {
				anchor--;
			}
		}
		caret = anchor;
	}

	/**
	 * A selection collapses onto its right end. An empty one moves one step right and stops at the
	 * text length.
	 */
	private void moveSelectionRight() {
		if (caret > anchor) {
			anchor = caret;
		} else if (caret < anchor) {
			caret = anchor;
		} else {
			if (anchor < text.length()) {
				anchor++;
			}
		}
		caret = anchor;
	}

	private void moveCaretRight() {
		if (caret < text.length()) {
			caret++;
		}
	}

	/**
	 * Example: abc with anchor 3 and caret 1 becomes a, with both offsets at 1. With both at 2 it
	 * becomes ac, with both at 1.
	 */
	private void deleteSelection() {
		final String s = getText();
		if (caret > anchor) {
			setTextInternal(s.substring(0, anchor) + s.substring(caret));
		} else if (caret < anchor) {
			setTextInternal(s.substring(0, caret) + s.substring(anchor));
			anchor = caret;
		} else { // only cursor, delete
			if (anchor > 0) {
				setTextInternal(s.substring(0, anchor - 1)
						+ s.substring(anchor));
				anchor--;
			}
		}
		caret = anchor;
	}

	/**
	 * Maps ten character codes to plain vowels, for example 226 to a and 194 to A, and passes
	 * every other character through. This runs before the whitelist check, so mapped characters
	 * pass it.
	 */
	private char normalizeAccent(final char in) {
		switch (in) {
			case 226 :
				return 'a';
			case 234 :
				return 'e';
			case 238 :
				return 'i';
			case 244 :
				return 'o';
			case 251 :
				return 'u';

			case 194 :
				return 'A';
			case 202 :
				return 'E';
			case 206 :
				return 'I';
			case 212 :
				return 'O';
			case 219 :
				return 'U';
		}
		return in;
	}

	private void insertChar(final char inChar) {
		// The typing limit is reset to the stored field width here, ignoring the wider box that
		// paint may have drawn for overlong text.
		textWidth2 = ((TextElement2) element).getFieldWidth();
		final char normalizedChar = normalizeAccent(inChar);
		final int oldSelStart = anchor;
		final int oldSelEnd = caret;

		// Nothing is inserted while the field is inactive (anchor -1) or for a character outside
		// the whitelist.
		if (anchor == -1 || !isAllowedChar(normalizedChar)) {
			return;
		};
		final String text = getText();
			// The character replaces a selection. For example, abcd with anchor 1, caret 3 and x
			// gives axd, with both offsets at 2.
			if (caret > anchor) {
				setTextInternal(text.substring(0, anchor)
						+ normalizedChar
						+ text.substring(caret));
				anchor++;
			} else if (caret < anchor) {
				setTextInternal(text.substring(0, caret)
						+ normalizedChar
						+ text.substring(anchor));
				anchor = caret + 1;
			} else if (caret == anchor) {
				setTextInternal(text.substring(0, anchor)
						+ normalizedChar
						+ text.substring(anchor));
				anchor++;
			}
			caret = anchor;
			// constraint - undo change if text would extend beyond designated area
			if (metrics
					.stringWidth(getText()) > textWidth2) {
				// The local text still holds the old string, so this restores it along with the
				// old offsets.
				setTextInternal(text);
				anchor = oldSelStart;
				caret = oldSelEnd;
			}

	}
	/**
	 * Maps a pixel offset from the field's left edge to the nearest character boundary. It scans
	 * prefixes until one is wider than x, then steps back one if the shorter prefix is closer.
	 * With prefix widths 0 and 7 for ab, x = 5 gives 1 and x = 2 gives 0. An x past the last
	 * checked prefix gives text.length().
	 */
	private int indexAtX(final int x) {
		final String text = getText();
		int index = 0;
		for (index = 0; index < text.length(); index++) {
			final int pos = metrics.stringWidth(text.substring(0, index));
			if (pos > x) {
				if (index > 0) {
					final int prev = metrics.stringWidth(text.substring(0, index - 1));
					if (-(prev - x) < pos - x) {
						index--;
					}
				}
				return index;
			}
		}
		return index;
	}

	/**
	 * Called on every key event. It writes a tag to standard error and the event's parameters,
	 * character, code and modifiers to standard output.
	 */
	private void logKeyEvent(final String s, final KeyEvent e) {
		
			System.err.println(s);
			System.out.print(
					"params= " + e.paramString() + "  \n" + "KeyChar: "
							+ e.getKeyChar() + " = "
							+ (int) e.getKeyChar() + "   KeyCode: "
							+ e.getKeyCode() + "   Modifiers: "
							+ e.getModifiers());
			if (e.isActionKey()) {
				System.out.print("   Action Key");
			}
			System.out.print("\n");
			System.out.println(
					"keyText= "
							+ KeyEvent.getKeyText(e.getKeyCode()) + "\n");
		
	}

	/**
	 * Ends editing and hands the text to setValue, which writes it to the algorithm and to
	 * emptyText. paint then reloads it from the algorithm.
	 */
	public void resetSelection() {
		anchor = -1;
		caret = -1;
		setValue(getText());

	}
}
