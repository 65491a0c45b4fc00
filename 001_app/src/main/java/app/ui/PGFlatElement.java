/*
 * Holds an element's homogeneous coordinate vector and builds on it the behaviour shared by flat
 * elements: reading and writing attributes by numeric id, reality and visibility checks,
 * coincidence tests, state saving and script export. save writes a setLabelPos call, which
 * setLabelPos turns back into labelPos.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Vector;

public class PGFlatElement extends ElementBase {
  private final static CindyLogger log =
    CindyLogger.getLogger("de.telnetec.geometry.PGFlat");

  public Vec coord = new Vec();
  /** other name of coord, the same object */
  public final Vec coordinates = coord;
  public LabelPosition labelPos = new LabelPosition(this);

  public static final Attribute defaultPointStyle =
    new StyleAttribute(0, 0, 21, 2);

  public static final Attribute defaultLineStyle =
    new StyleAttribute(0, 0, 22, 3);

  public static final Attribute defaultLabelStyle =
    new BooleanParameter(1, 0,
        13,
        17,
        /*showLabel*/true);

  /**
   * Read once when the class loads, with a default of true; when false, isCoincident never tests
   * against LineElement2 instances.
   */
  public static boolean segmentsAreFine=
    Preferences.getBoolean(
        "cinderella.segmentsAreFine", true);

  private Vector cachedPorts;

  // section: attributes

  public Vector getAttributeList() {
    // Built on the first call and reused afterwards, so every caller shares one Vector.
    if (cachedPorts == null) {
      cachedPorts = super.getAttributeList();
      cachedPorts.add(defaultPointStyle);
      cachedPorts.add(defaultLabelStyle);
    }
    return cachedPorts;
  }

  public Object evaluate(Attribute p, Formatter f)
  throws ConstraintException {
    switch (p.getId()) {
      // Ids 2 and 3 both answer with the whole style object, and 17 boxes label visibility as a
      // Boolean.
      case 2 :
        return style;
      case 3 :
        return style;
      case 17 :
        return style.isLabelVisible() ? Boolean.TRUE : Boolean.FALSE;
    }
    return super.evaluate(p, f);
  }

  public void render(Attribute p, ValueSource src)
  throws IllegalValueException, ConstraintException {
    switch (p.getId()) {
      // Only id 17 is written here; every other id, the style ones included, goes to the
      // superclass.
      case 17 :
        style.setLabelVisible(src.asBoolean());
        break;
      default :
        super.render(p, src);
        break;
    }
  }

  // section: model API

  public void setCoord(Vec vec) {
    // Assigns into the existing vector instead of replacing it, so coordinates keeps pointing at
    // the same values.
    coord.assign(vec);
  }

  public boolean isCoordSet() {
    return !coord.isZero();
  }

  public boolean isValidVisible() {
    boolean valid1 =
      real && super.valid
        && ((PGElement) this).inView
        && style.levelH > 0 && coord != null && !coord.isAtInfinity();
    if (log.isDebugEnabled())
      log.debug("I: "
      + toString()
      + hashCode()
      + "; real: "
      + real
      + "; valid: "
      + super.valid
      + "; isInPorts: "
      + ((PGElement) this).inView
      + "; appearance.visibility >0: "
      + (style.levelH > 0)
      + "; coord!=null:"
      + (coord != null)
      + "!coord.isAlmostInfinity:"
      + !coord.isAtInfinity());
    return valid1;
  }

  public boolean refreshState() {
    // Sets lostReality when the element was real, no longer is and has a nonzero levelH, then
    // stores the new reality in real.
    boolean invalidate = coord.isReal();
    ((PGElement) this).lostReality = real && !invalidate && style.levelH != 0;
    real = invalidate;

    return invalidate;
  }

  public boolean isSameAs(PGElement other) {
    if (other instanceof LocusElement)
      return other.isSameAs(this);
    else
      return other.getClass() == getClass()
        && ((PGFlatElement)other).coord.distance(coord) < 0.00002;
  }

  public boolean isCoincident(PGElement e2) {
    final Complex tmp = new Complex();
    if (e2 instanceof PGFlatElement && (segmentsAreFine || !(e2 instanceof LineElement2))) {
      // A near-zero dot product of the two vectors is the incidence test, and elements of the same
      // class never count as coincident.
      tmp.setDot(coord, ((PGFlatElement)e2).coord);
      return tmp.isAlmostZero() && e2.getClass() != getClass();
    } else if (e2 instanceof ConicElement && this instanceof PointElement) {
      // A near-zero quadratic form of the conic's coords at this point means the point lies on the
      // conic.
      tmp.quadraticForm(((ConicElement)e2).coords, coord);
      return tmp.isAlmostZero();
    } else {
      return false;
    }
  }

  public void writeState(RuntimeContext rc) {
    super.writeState(rc);
    // readState must remove in the same order that writeState adds: superclass state first, then
    // coord.
    rc.add(coord);
  }

  public void readState(RuntimeContext rc) {
    super.readState(rc);
    rc.remove(coord);
  }

  public Value getHomogeneousValue() {
    return coord.toValue();
  }

  public String toText(Formatter f) {
    StringBuffer b = new StringBuffer(40);
    Formatter.appendVec(b, coord);
    return b.toString();
  }

  // section: script export

  public void save(PrintWriter p, ScriptUtils sutils) {
    super.save(p, sutils);
    StringBuffer b = new StringBuffer();
    b.append(this);
    b.append(".setLabelPos");
    b.append(labelPos.toScript());
    b.append(";");
    p.println(b);
  }

  public String setLabelPos(
    Complex tmDeltaX,
    Complex tmDeltaY,
    Complex tmAlign,
    Boolean tmShowframe,
    Complex x1,
    Complex x2,
    Complex tmAnchor) {
    // Real parts are cast to int, truncating toward zero (3.7 becomes 3), and imaginary parts are
    // ignored.
    LabelPosition npos =
      new LabelPosition(
        (int)tmDeltaX.re,
        (int)tmDeltaY.re,
        (int)tmAlign.re,
        tmShowframe.booleanValue(),
        x1.re,
        x2.re,
        (int)tmAnchor.re,
        this);
    labelPos.set(npos);
    return labelPos.toScript();
  }

  // section: Expression functions

  public Expression accept(Visitor vis) {
    return vis.wrap(this);
  }

  // section: constants

  public boolean isFlatSurface() {
    return true;
  }

  public boolean isDegenerate() {
    return false;
  }

}
