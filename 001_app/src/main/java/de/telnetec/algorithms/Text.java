package de.telnetec.algorithms;

import app.ui.PGFlatElement;

import app.ui.Algorithm2;
import app.ui.Construction;
import app.ui.Formatter;
import app.ui.MacroAlgorithm;
import app.ui.TextElement2;

import de.telnetec.geometry.PGElement;

import java.util.Vector;

/**
 * A text label filled from a template: @$A stands for the name of the element labelled A and @#A
 * for its value; a label may be quoted, as in @$"A". The elements named are the inputs, so the
 * text follows them.
 */
public class Text extends Algorithm2 implements MacroAlgorithm {

  /**
   * Empty until setText is called, which gives an empty label.
   */
  public String text = "";

  public TextElement2 textElement;

  public Formatter formatter = Formatter.DEFAULT;

  public PGElement[] getDependents() {
    textElement = new TextElement2();
    outputs = new PGElement[] { textElement };
    textElement.algorithm = this;
    return outputs;
  }

  public TextElement2 getOutputLabel() {
    return textElement;
  }

  public String getText() {
    return text;
  }

  /**
   * Takes the template and makes the elements it names the inputs; names not (yet) in the
   * construction are shown as they are.
   */
  public void setText(String s) {
    text = s;
    Vector found = new Vector();
    // Each marker is two characters long, so the name starts at i + 2.
    for (int i = next(0); i >= 0; i = next(i + 2)) {
      PGElement e = lookup(nameAt(i + 2));
      // An element named twice becomes an input only once.
      if (e != null && !found.contains(e))
        found.addElement(e);
    }
    PGElement[] in = new PGElement[found.size()];
    found.copyInto(in);
    // The found elements become the inputs in the order they first appear.
    setOutput(in);
  }

  /**
   * The views hand in the document's formats before they lay the text out: it is built again in
   * them.
   */
  public void setContext(Formatter f) {
    formatter = f;
    prepareRender();
  }

  public void setValue(int value) {
  }

  /**
   * A new text is shown at once: the output's text is built again.
   */
  public void clearCache() {
    prepareRender();
  }

  public void prepareRender() {
    // Docked to a point (docking 1), the text is placed at that point, as Calculation's is.
    if (textElement.getDocking() == 1 && textElement.dockedTo instanceof PGFlatElement)
      textElement.floatPosition.assign(((PGFlatElement) textElement.dockedTo).coord);
    StringBuffer b = new StringBuffer();
    int from = 0;
    for (int i = next(0); i >= 0; i = next(from)) {
      b.append(text.substring(from, i));
      String name = nameAt(i + 2);
      PGElement e = lookup(name);
      // A name that isn't found is shown without its marker. $ gives the element's label, # its
      // value in the current format.
      b.append(e == null ? name : text.charAt(i + 1) == '$' ? e.getLabelString() : e.toText(formatter));
      // an unclosed quote runs to the end of the text
      from = Math.min(text.length(), i + 2 + name.length() + (text.startsWith("\"", i + 2) ? 2 : 0));
    }
    // from skips the marker, the name and, when quoted, both quotes. For "x=@#A!" the marker is at
    // 2 and copying resumes at 5, before "!".
    b.append(text.substring(from));
    textElement.emptyText = b.toString();
  }

  private int next(int from) {
    int a = text.indexOf("@$", from), b = text.indexOf("@#", from);
    // The earlier of the two markers, or -1 when neither follows.
    return a < 0 ? b : b < 0 ? a : Math.min(a, b);
  }

  /**
   * The label after a marker: up to the closing quote when quoted, else letters, digits, _ and '.
   */
  private String nameAt(int i) {
    if (text.startsWith("\"", i)) {
      int end = text.indexOf('"', i + 1);
      return end < 0 ? text.substring(i + 1) : text.substring(i + 1, end);
    }
    // Gives an empty name when no name character follows the marker.
    int end = i;
    while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_' || text.charAt(end) == '\''))
      end++;
    return text.substring(i, end);
  }

  /** In the construction of the dispatcher the text is attached to, or, before, the one it is set in. */
  private PGElement lookup(String label) {
    // Null before getDependents has made the output; setText then finds no inputs.
    if (textElement == null) return null;
    Construction c = textElement.dispatcher != null ? textElement.dispatcher.construction : textElement.construction;
    return c == null ? null : c.getElement(label);
  }
}
