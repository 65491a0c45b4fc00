/*
 * A text element whose content is kept in its MacroAlgorithm and which acts as a button while
 * active. Attribute writes go through render and reads through evaluate, both switching on
 * getBottom() codes. Script access uses getAttributeId, getAttributeValue and setAttributeValue
 * with ids 34 and 42. A stored formula is compiled by a dispatcher module and, when updateOnChange
 * is called with true, run against the canvas before the construction is redrawn and dispatched.
 */
package app.ui;

import de.telnetec.algorithms.Calculation;
import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class TextElement2 extends AbstractDockablePG {

  private static final CindyLogger logger = CindyLogger
      .forKey("de.telnetec.geometry.PGText");

  /**
   * Returned both as the element's printed form and as the script value for id 34.
   */
  public String emptyText = "_";

  private String formula = "";

  private Label compiledScript;

  private Vector attributeCache;

  /**
   * Per-instance attribute with bounds 6 and 24; its code 226 is handled as the font size in
   * render and evaluate.
   */
  private Attribute textAttr = new IntProperty(1, 0, 1, 226, 6, 24);

  public static final Attribute flagAttr = new BooleanParameter(1, 7, 2, 237,
      true);

  public static final Attribute indexAttr = new IntProperty(1, 7, 201, 238, 0,
      300, true);

  public static final Attribute pressedAttr = new BooleanParameter(0, 5, 301,
      240, true);

  /**
   * Code 242 carries the formula string that render compiles and evaluate returns.
   */
  public static final Attribute hiddenAttr = new RgbColorType(0, 5, 303, 242,
      true);

  public static final Attribute lockedAttr = new BooleanParameter(0, 5, 302,
      241, true);

  public static final Attribute contentAttr = new StringType(0, 0, 4, 245);

  private Context compiler;

  /**
   * Built once: the superclass list, then the three text style attributes, then the six static
   * attributes declared above.
   */
  public Vector getAttributeList() {
    if (attributeCache == null) {
      attributeCache = super.getAttributeList();

      attributeCache.add(PGElement.textStyleAttr);

      attributeCache.add(PGElement.textFontAttr);

      attributeCache.add(PGElement.textAlignAttr);

      attributeCache.add(flagAttr);
      attributeCache.add(indexAttr);
      attributeCache.add(pressedAttr);
      attributeCache.add(hiddenAttr);
      attributeCache.add(lockedAttr);
      attributeCache.add(contentAttr);
    }
    return attributeCache;
  }

  public int index = 0;

  public boolean pressed = false;

  public boolean selected = false;

  public boolean active = false;

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean a) {
    active = a;
  }

  public boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean a) {
    pressed = a;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean a) {
    selected = a;
  }

  public void setIndex(int i) {
    index = i;
  }

  public int getIndex() {
    return index;
  }

  /**
   * The case numbers equal the fourth constructor argument of the attributes above. Changes to
   * font size, pressed or selected also clear the algorithm cache.
   */
  public void render(Attribute a, ValueSource v) throws IllegalValueException,
      ConstraintException {
    switch (a.getBottom()) {

    case 237:
      style.setSelectable(v.asBoolean());
      break;
    case 226:
      style.setFontSize(v.asDouble());
      algorithm.clearCache();
      break;

    case 238:
      setIndex(v.asInt());
      break;
    case 240:
      setPressed(v.asBoolean());
      algorithm.clearCache();
      break;
    case 241:
      setSelected(v.asBoolean());
      algorithm.clearCache();
      break;
    case 242:
      compileFormula(v.asString());
      break;
    case 245:
      setContent(v.asString());
      break;
    default:
      super.render(a, v);
    }
  }

  /**
   * Must run before compiledScript is evaluated. It fetches the compiler module from the
   * dispatcher on each call and marks it active.
   */
  private void compileFormula(String formula2) {
    this.formula = formula2;
    compiler = dispatcher
        .getModule("de.telnetec.geometry.formula.CindyScriptCompiler");
    compiledScript = (this.compiler.compile(this.formula, "CindyApplet"));
    compiler.setActive(true);
  }

  /**
   * Code 226 returns the font size truncated to an int, so 12.7 gives 12.
   */
  public Object evaluate(Attribute a, Formatter f)
      throws ConstraintException {
    switch (a.getBottom()) {

    case 226:
      return new Integer((int) style.getFontSize());

    case 237:
      return style.getSelectable() ? Boolean.TRUE : Boolean.FALSE;

    case 238:
      return new Integer(getIndex());

    case 240:
      return isPressed() ? Boolean.TRUE : Boolean.FALSE;

    case 241:
      return isSelected() ? Boolean.TRUE : Boolean.FALSE;

    case 242:
      return formula;

    case 245:
      // The algorithm must be a MacroAlgorithm; any other type makes the cast throw
      // ClassCastException.
      return ((MacroAlgorithm) algorithm).getText();

    default:
      return super.evaluate(a, f);
    }
  }

  public boolean isSameAs(PGElement e) {
    return false;
  }

  public boolean isOnElement(PGElement e) {
    return false;
  }

  /**
   * Writes the superclass output, then a setText line with the quoted content, a setType line with
   * the mode for Calculation algorithms, and finally the state.
   */
  public void save(PrintWriter p, ScriptUtils f) {
    super.save(p, f);
    p.println(this + ".setText("
        + FileOps.quote(((MacroAlgorithm) algorithm).getText()) + ");");

    if (algorithm instanceof Calculation) {
      p.println(this + ".setType("
          + ((Calculation) algorithm).getMode() + ");");
    }
    writeState(p);
  }

  /**
   * Truncates the real part, so 2.9 sets 2, then clears the cache.
   */
  public void setType(Complex a) {
    ((MacroAlgorithm) algorithm).setValue((int) a.re);
    algorithm.clearCache();
  }

  public void setWidth(Complex a) {
  }

  public void setContent(String s) {
    ((MacroAlgorithm) algorithm).setText(s);
    algorithm.clearCache();
  }

  public void setText(StringPGPair a) {
    setContent(a.text);
  }

  public String toStringWith(Formatter f) {
    return emptyText;
  }

  public String getTypeName() {
    return "Text";
  }

  /**
   * Returns the first Measurement among the algorithm's inputs, or null if there is none.
   */
  public Measurement findChildLabel() {
    PGElement[] input = algorithm.getInput();
    for (int i = 0; i < input.length; i++) {
      PGElement element = input[i];
      if (element instanceof Measurement)
        return (Measurement) element;
    }
    return null;
  }

  public Expression accept(Visitor v) {
    return v.wrap(this);
  }

  /**
   * "val" and "text" share id 34, "pressed" maps to 42, and any other name goes to the superclass.
   */
  public int getAttributeId(String s) {
    if (s.equals("val"))
      return 34;
    if (s.equals("text"))
      return 34;
    if (s.equals("pressed"))
      return 42;
    return super.getAttributeId(s);
  }

  /**
   * Id 34 yields emptyText rather than the algorithm's text, and id 42 is true only when the
   * element is both pressed and active.
   */
  public void getAttributeValue(int id, ScriptValue v) {
    v.value = null;
    switch (id) {
    case 34:
      v.value = v.createMatrix();
      ((StringValue) v.value).setValue(emptyText);
      break;

    case 42:
      v.value = v.createBoolean();
      ((BooleanResult) v.value).setValue(isPressed() && isActive());
      break;
    default:
      super.getAttributeValue(id, v);
      break;
    }
  }

  /**
   * For id 34, a non-zero value sets the content and control then falls into the id 42 branch. For
   * both ids, a value of type 1 sets active. The superclass handler runs afterwards for every id.
   */
  public void setAttributeValue(int id, Value value, Construction c) {
    switch (id) {
    case 34:
      if (!value.isZero())
        setContent(value.toText(dispatcher.formatSettings));
      // falls through
    case 42:
      if (value.getType() == 1)
        setActive(((BooleanResult) value).value);
      break;
    }
    super.setAttributeValue(id, value, c);
  }

  public void setLabelFor(StringPGPair query) {
    construction.findConstraints(query.element);
    construction.applyConstraints(this);
  }

  /**
   * Replaces the first colour component with Complex.DEFAULT before delegating.
   */
  public String setAppearance(Complex r, Complex g, Complex b, Complex f,
      Complex s, Complex w, Boolean first, Boolean solid) {
    return super.setAppearance(Complex.DEFAULT, g, b, f, s, w, first, solid);
  }

  public boolean canDrag2() {
    return true;
  }

  /** The least width of the text's box (a text field's width, see TextElement). */
  public int getMinWidth() {
    return 0;
  }

  public int getFieldWidth() {
    return getMinWidth();
  }

  /** An active text is a button: a click runs performAction. */
  public boolean isButton() {
    return isActive();
  }

  public void performAction(boolean on, Canvas canvas) {
    updateOnChange(on, canvas);
  }

  /**
   * Does nothing when switched off or when no formula is stored. Otherwise it recompiles the
   * current formula, binds it to the canvas, evaluates it, then draws progress 3 and dispatches
   * the construction.
   */
  public void updateOnChange(boolean onOffSwitch, Canvas painter) {
    if (onOffSwitch && formula != null && !"".equals(formula)) {
      compileFormula(formula);
      compiler.setElementContext(painter);
      compiledScript.evaluate();
      construction.drawProgress(3);
      Dispatcher.instance.dispatch(construction);
    }
  }
}
