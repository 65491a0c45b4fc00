package app.ui;

import de.telnetec.math.Vec;

/**
 * A text the user edits in place (the output of EditableText); its view is a text field.
 */
public class TextElement extends TextElement2 {

  /** The text as the field shows it. */
  public String content = "";

  /** The floating position, under the name EditableText uses. */
  public Vec position = floatPosition;

  /**
   * The width setWidth gave, reported as the minimum width; 0 until setWidth is called.
   */
  public int fieldWidth;

  /**
   * The docking state stands in as the field's state.
   */
  public int getState() {
    return getDocking();
  }

  public void setWidth(int width) {
    fieldWidth = width;
  }

  public int getMinWidth() {
    return fieldWidth;
  }
}
