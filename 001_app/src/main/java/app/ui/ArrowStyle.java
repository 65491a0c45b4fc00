/*
 * Holds four integer arrow settings (mode, type, head width, head length) for one PGElement and
 * offers several ways to reach them: keyed access through evaluate and render, plain setters and
 * getters, copy and compare helpers that let undo code treat it as an ObjectStack, and text output
 * in the form ".setArrowType(mode,type,width,length)". render is the only write path here that
 * calls element.construction.updateAllDrawing(). Writes through set, copyFrom, setFromComplex or
 * the single-field setters change the values without redrawing. setAttribute and setProperty
 * always throw, so keyed writes must go through render.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

public class ArrowStyle implements Cloneable, ObjectStack, Entity {
  /**
   * Owner of these settings; render reaches its construction to redraw, and copy() passes the same
   * element on to the new instance.
   */
  private PGElement element;

  public int arrowMode;

  public int arrowType;

  public int headWidth;

  public int headLength;

  public static final Attribute ARROW_TYPE_KEY
    =new LabeledElement2(2, 1, 2, 100, 0, 3, "arrowType");

  public static final Attribute ARROW_MODE_KEY
    =new LabeledElement2(2, 1, 1, 101, 0, 3, "arrowMode");

  public static final Attribute HEAD_WIDTH_KEY
    =new IntProperty(2, 1, 3, 102, 0, 20);

  public static final Attribute HEAD_LENGTH_KEY =
    new IntProperty(2, 1, 4, 103, 0, 100);

  /**
   * Filled once in the static block in the order type, mode, width, length; getAttributeList
   * returns this same shared Vector, not a copy.
   */
  public static Vector attributes;

  static {
    attributes=new Vector();
    attributes.add(ARROW_TYPE_KEY);
    attributes.add(ARROW_MODE_KEY);
    attributes.add(HEAD_WIDTH_KEY);
    attributes.add(HEAD_LENGTH_KEY);
  }

  /**
   * One shared empty array, so getChildren never allocates; an arrow style has no child entities.
   */
  private static final Entity[] NO_CHILDREN=new Entity[0];

  private ListenerList listeners=new ListenerList();

  public void removeListener(StateListener l) {
    listeners.removeListener(l);
  }

  public void addListener(StateListener l) {
    listeners.addListener(l);
  }

  public Vector getAttributeList() {
    return attributes;
  }

  public void setAttribute(StringPGPair key,
    StringPGPair value) {
    throw new java.lang.UnsupportedOperationException();
  }

  public void setProperty(String key,
    String value) {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Boxes the current field value chosen by key.getBottom(); cases 100 to 103 match, in order, the
   * numbers passed to the TYPE, MODE, WIDTH and LENGTH key constructors. Any other id throws
   * ConstraintException with a null value.
   */
  public Object evaluate(Attribute key, Formatter formatter)
    throws ConstraintException {
    switch (key.getBottom()) {
      case 100:
        return new Integer(arrowType);
      case 101:
        return new Integer(arrowMode);
      case 102:
        return new Integer(headWidth);
      case 103:
        return new Integer(headLength);
      default:
        throw new ConstraintException(this, key, null);
    }
  }

  /**
   * Stores value.asInt() in the field chosen by the same ids as evaluate; an unmatched id throws
   * before anything is written or redrawn.
   */
  public void render(Attribute key, ValueSource value)
    throws IllegalValueException, ConstraintException {
    switch (key.getBottom()) {
      case 100:
        arrowType=value.asInt();
        break;
      case 101:
        arrowMode=value.asInt();
        break;
      case 102:
        headWidth=value.asInt();
        break;
      case 103:
        headLength=value.asInt();
        break;
      default:
        throw new ConstraintException(this, key, value);
    }

    // Runs once after each successful write, so the whole construction is redrawn for each
    // single-field change.
    element.construction.updateAllDrawing();
  }

  public Entity[] getChildren() {
    return NO_CHILDREN;
  }

  public ArrowStyle(PGElement element, int arrowMode, int arrowType,
    int headWidth, int headLength) {
    this.element=element;
    this.arrowMode=arrowMode;
    this.headWidth=headWidth;
    this.arrowType=arrowType;
    this.headLength=headLength;
  }

  /**
   * Uses only the real part and truncates toward zero, e.g. re 2.9 gives 2 and re -1.5 gives -1;
   * imaginary parts are ignored and no redraw happens.
   */
  public void setFromComplex(Complex arrowMode, Complex arrowType,
    Complex headWidth, Complex headLength) {
    this.arrowMode=(int) arrowMode.re;
    this.arrowType=(int) arrowType.re;
    this.headWidth=(int) headWidth.re;
    this.headLength=(int) headLength.re;
  }

  /**
   * Copies only the four values; element is not assigned by this constructor.
   */
  public ArrowStyle(ArrowStyle a) {
    copyFrom(a);
  }

  public ArrowStyle(PGElement element, ArrowStyle a) {
    this.element=element;
    copyFrom(a);
  }

  public void set(int arrowMode, int arrowType,
    int headWidth, int headLength) {
    this.arrowMode=arrowMode;
    this.headWidth=headWidth;
    this.arrowType=arrowType;
    this.headLength=headLength;
  }

  /**
   * Copies the four ints only; the element reference of this instance is kept.
   */
  public void copyFrom(ArrowStyle a) {
    arrowMode=a.arrowMode;
    headWidth=a.headWidth;
    arrowType=a.arrowType;
    headLength=a.headLength;
  }

  /**
   * Compares only the four ints; two styles on different elements with equal values are equal
   * here.
   */
  public boolean equalsArrow(ArrowStyle a) {
    return arrowMode == a.arrowMode
      && headWidth == a.headWidth
      && arrowType == a.arrowType
      && headLength == a.headLength;
  }

  /**
   * True when o carries the same four values; o must be an ArrowStyle or the cast throws
   * ClassCastException.
   */
  public boolean accepts(Object o) {
    return equalsArrow((ArrowStyle) o);
  }

  /**
   * Copies from this instance into o; remove does the opposite and loads o's values into this one.
   */
  public void push(Object o) {
    ((ArrowStyle) o).copyFrom(this);
  }

  public void remove(Object o) {
    copyFrom((ArrowStyle) o);
  }

  /**
   * Mode comes first, then type, e.g. mode 1, type 2, width 3, length 4 gives "(1,2,3,4)".
   */
  public String toString() {
    StringBuffer b=new StringBuffer();
    b.append('(');
    b.append(arrowMode);
    b.append(',');
    b.append(arrowType);
    b.append(',');
    b.append(headWidth);
    b.append(',');
    b.append(headLength);
    b.append(')');
    return b.toString();
  }

  /**
   * Fresh instance with the same element and values, used as an independent ObjectStack.
   */
  public ObjectStack copy() {
    return new ArrowStyle(element, arrowMode, arrowType,
      headWidth, headLength);
  }

  /**
   * With prefix "a" and values 1,2,3,4 prints "a.setArrowType(1,2,3,4);"; writeJs prints the same
   * line.
   */
  public void writeTo(PrintWriter out, String prefix) {
    StringBuffer b=new StringBuffer();
    b.append(prefix);
    b.append(".setArrowType");
    b.append(toString());
    b.append(";");
    out.println(b);
  }

  public void writeJs(PrintWriter out, String prefix) {
    out.println(prefix + ".setArrowType" + toString() + ";");
  }

  /**
   * The single-field setters assign without range checks and without redrawing.
   */
  public void setArrowMode(int t) {
    arrowMode=t;
  }

  public void setArrowType(int t) {
    arrowType=t;
  }

  public void setHeadLength(int t) {
    headLength=t;
  }

  public void setHeadWidth(int t) {
    headWidth=t;
  }

  public int getArrowMode() {
    return arrowMode;
  }

  public int getArrowType() {
    return arrowType;
  }

  public int getHeadLength() {
    return headLength;
  }

  public int getHeadWidth() {
    return headWidth;
  }

}
