/*
 * Defines a line through the fixed direction a subclass returns, positioned by the point dir.
 * compute crosses the direction with dir, through the projection's translation when one is set. A
 * drag runs beginDrag, then any moveTo calls, then endDrag2. endDrag2 rebuilds base and point, and
 * setComplexValue combines them into dir, which commit sets from point. bindTo and unbindFrom
 * register and remove dir. exportTo and setFromVector write and read it as the single saved value.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.ConstructionState;
import app.ui.Drawable;
import app.ui.Filter;
import app.ui.Formatter;
import app.ui.LineElement;
import app.ui.PGFlatElement;
import app.ui.RuntimeContext;
import app.ui.Styles;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.text.DecimalFormat;
import java.util.Vector;

public abstract class DirectedLine extends Algorithm2 implements SemiMultiAddable, Drawable {

  /**
   * The pattern keeps at least one integer digit and at most two decimals, so 3.14159 prints as
   * 3.14 and 0.5 as 0.5.
   */
  public static final DecimalFormat decimalFormat= new DecimalFormat ("##0.##");

  public LineElement element;

  private Vec dir= new Vec(), base= new Vec();
  private Vec point= new Vec(), anchor= new Vec();

  public boolean aInit;

  /** scratch space */
  public Vec s= new Vec(), sb= new Vec(), sc= new Vec();

  public abstract Vec getDirection();

  public void setComplexValue(Complex com) {
    // dir becomes a combination of base and point weighted by the complex value, then normalized.
    dir.combine(base, point, com);
    dir.normalize();
  }

  public void commit() {
    dir.assign(point).normalize();
  }

  public void compute() {
    if (projection == null)
      ((PGFlatElement)element).coord.cross(getDirection(), dir). normalize();
    else {
      // The translation works on the copy s, so dir itself stays in untranslated coordinates. The
      // line is translated back by the inverse.
      s.assign(dir);
      projection.getTranslated(s);
      ((PGFlatElement)element).coord.cross(getDirection(), s);
      projection.getInverseTranslated(((PGFlatElement)element).coord). normalize();
    }
  }

  public void moveTo(PGElement realAnchor, Vec v) {
    if (projection == null) anchor.assign(v);
    else {
      anchor.assign(v);
      projection.getTranslated(anchor);
    }
    // Clearing aInit makes the next endDrag2 derive point from the anchor.
    aInit= false;
  }

  public void endDrag2() {
    // dir is reset to the meet of the current line with the direction before base is derived from
    // it.
    dir.cross(((PGFlatElement)element).coord, getDirection());
    // sb is (direction × anchor) × direction, built from the last anchor given to moveTo.
    sb.cross(getDirection(), anchor).crossWith(getDirection());
    if (projection == null)
      base.assign(dir).normalize();
    else {
      base.assign(dir);
      projection.getTranslated(base).normalize();
    }
    // aInit stays true when no moveTo came after beginDrag; then point is base scaled by 0.02.
    // Otherwise point comes from sb.
    if (aInit)
      point.assign(base).scale(0.02);
    else {
      if (projection == null)
	point.assign(sb).normalize();
      else {
	s.assign(sb);
	projection.getTranslated(s);
	point.assign(s).normalize();
      }
    }
  }

  public void beginDrag() {
    aInit= true;
  }

  public void bindTo(RuntimeContext where, ConstructionState to) {
    super.bindTo(where, to);
    where.add(dir);
    to.add(dir);
  }

  public void unbindFrom(RuntimeContext where, ConstructionState from) {
    super.unbindFrom(where, from);
    where.remove(dir);
    from.remove(dir);
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new LineElement()};
    element= (LineElement)outputs[0];
    element.algorithm= this;
    return outputs;
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
  }

  public Class associate() {
    return Join.class;
  }

  public void buildFrom(ConstructionInput input) {
    // The line takes no inputs, so isComplete holds only for an empty input.
    setOutput(new PGElement[0]);
  }

  public boolean isComplete(ConstructionInput input) {
	    return input.getCount() == 0;
  }

  
  public int getKind() {
    return 0;
  }

  public Filter getInputFilter() {
    return Styles.getInstance();
  }

  public int getDimension() {
    return 1;
  }

  public void setFromVector(Vector v) {
    // Expects element 0 to be a Vec, as written by exportTo.
    dir.assign((Vec) v.elementAt(0));
  }

  public void exportTo(Vector v) {
    v.addElement(dir);
  }

  public void addDependency(Vector v, PGElement element) {
  }

  public String formatValue(Formatter f) {
    StringBuffer text= new StringBuffer();
    text.append(super.formatValue(f));

    double v= 0;
    sc.assign(dir).dehomogenize();
    // The direction is compared by identity. For HORIZONTAL the value is the negated y of dir, for
    // VERTICAL its x, and for any other direction it stays 0. For example, dir dehomogenized to
    // (2, 3, 1) with a horizontal direction prints -3.
    if (getDirection() == Vec.HORIZONTAL) {
      v= -sc.yr;
    }
    if (getDirection() == Vec.VERTICAL) {
      v= sc.xr;
    }
    text.append(decimalFormat.format(v));

    return text.toString();
  }

  public boolean accepts(Algorithm other) {
    // Accepts another DirectedLine only if its first input is the very same element object as this
    // one's.
    return (other instanceof DirectedLine && other.getInput()[0] == inputs[0]);
  }

  public int nextStep(ConstructionInput input) {
    return 0;
  }
}
