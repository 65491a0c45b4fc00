/*
 * Read-only button attribute holding a message key and a text. getLabel looks the key up through
 * Messages on every call, getCaption wraps that label as Button[...], and accept visits without
 * passing on the message.
 */
package app.ui;

public class ButtonElement extends Attribute {
  private String labelKey;
  private String labelText;

  public ButtonElement(int x, int y, int width, int height, String key, String text) {
    super(x, y, width, height);
    labelKey = key;
    labelText = text;
  }

  @Override
  public void accept(ElementVisitor visitor, String message) {
    visitor.visit(this);
  }

  @Override
  public String getLabel() {
    return Messages.lookup(labelKey);
  }

  public String getText() {
    return labelText;
  }

  public boolean isEditable() {
    return false;
  }

  public String getCaption() {
    return "Button[" + getLabel() + "]";
  }
}
