/*
 * Transform tool backed by the labelStyle matrix and the strokeStyle: it builds conic data from
 * chosen matrix entries, maps vectors through labelStyle, and exposes "val" and "matrix" as id 1
 * and "inverse" as id 13 for scripts. pointA to pointC, vectorValue and cachedValue are reused,
 * and getShadowStyle and getFillStyle refill and return the same ConicData objects each time, so
 * any returned object is overwritten by the next call of the same kind. saveTo and loadFrom handle
 * labelStyle and strokeStyle after the superclass state.
 */
package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class MatrixFormula extends TransformTool {

  /**
   * Scratch complexes refilled by getShadowStyle and getFillStyle.
   */
  public Complex pointA=new Complex();

  public Complex pointB=new Complex();

  public Complex pointC=new Complex();

  /**
   * -1 when labelStyle reverses orientation, else 1; getFillStyle scales by it.
   */
  public int getDepth() {
    return super.labelStyle.isOrientationReversing() ? -1 : 1;
  }

  /**
   * Builds the shadow from entries m00, m20 and m22, placed in the first, second and fifth
   * argument slots, with all other slots zero.
   */
  public ConicData getShadowStyle() {
    if (shadowStyle == null) {
      shadowStyle=new ConicData();
    }

    pointA.set(super.labelStyle.m00r, super.labelStyle.m00i);
    pointB.set(super.labelStyle.m20r, super.labelStyle.m20i);
    pointC.set(super.labelStyle.m22r, super.labelStyle.m22i);

    shadowStyle.setFromComplexes(pointA, pointB, Complex.ZERO,
      Complex.ZERO, pointC,
      Complex.ZERO, Complex.ZERO,
      Complex.ZERO, Complex.ZERO);
    return shadowStyle;
  }

  /**
   * Builds the fill from m01 and m21 in the first two slots, with all other slots zero, then
   * scales it by getDepth().
   */
  public ConicData getFillStyle() {
    int depth=getDepth();

    if (fillStyle == null) {
      fillStyle=new ConicData();
    }

    pointA.set(super.labelStyle.m01r, super.labelStyle.m01i);
    pointB.set(super.labelStyle.m21r, super.labelStyle.m21i);
    pointC.set(super.labelStyle.m22r, super.labelStyle.m22i);

    fillStyle.setFromComplexes(pointA, pointB, Complex.ZERO,
      Complex.ZERO, Complex.ZERO,
      Complex.ZERO, Complex.ZERO,
      Complex.ZERO, Complex.ZERO);
    fillStyle.scale(depth);
    return fillStyle;
  }

  /**
   * Shared result of transform; callers must copy it before the next call if they keep it.
   */
  public Vec vectorValue=new Vec();

  public Vec transform(Vec v) {
    vectorValue.assign(v).transform(super.labelStyle);
    return vectorValue;
  }

  /**
   * Defined whenever labelStyle.state is nonzero.
   */
  public boolean isDefined() {
    return super.labelStyle.state != 0;
  }

  /**
   * Writes super state, labelStyle, then strokeStyle; loadFrom must read in this same order.
   */
  public void saveTo(RuntimeContext ctx) {
    super.saveTo(ctx);
    ctx.write(super.labelStyle);
    ctx.write(super.strokeStyle);
  }

  public void loadFrom(RuntimeContext ctx) {
    super.loadFrom(ctx);
    ctx.read(super.labelStyle);
    ctx.read(super.strokeStyle);
  }

  /**
   * "val" and "matrix" both map to id 1, "inverse" maps to 13, and any other name goes to the
   * superclass.
   */
  public int getAttributeId(String prop) {
    if (prop.equals("val")) {
      return 1;
    }
    if (prop.equals("matrix")) {
      return 1;
    }
    if (prop.equals("inverse")) {
      return 13;
    }
    return super.getAttributeId(prop);
  }

  /**
   * Id 1 converts labelStyle with negateLower; id 13 converts strokeStyle with negateLower then
   * swapBlocks. Both fill the one cachedValue.
   */
  public void getAttributeValue(int id, ScriptValue par) {
    switch (id) {
      case 1: {
        ConicData b=getCachedValue();
        b.assignTo(super.labelStyle);
        b.negateLower();
        par.value=b.toVector();
        return;
      }
      case 13: {
        ConicData b=getCachedValue();
        b.assignTo(super.strokeStyle);
        b.negateLower().swapBlocks();
        par.value=b.toVector();
        return;
      }
      default:
        super.getAttributeValue(id, par);
    }
  }

  /**
   * Writes to id 1 are ignored without error; all other ids, 13 included, go to the superclass.
   */
  public void setAttributeValue(int id, Value par,
    Construction context) {
    switch (id) {
      case 1:
        return;
      default:
        super.setAttributeValue(id, par, context);
    }
  }

  public ConicData cachedValue;

  /**
   * One ConicData serves getAttributeValue and toFormula; each call reassigns it.
   */
  public ConicData getCachedValue() {
    if (cachedValue == null) {
      cachedValue=new ConicData();
    }
    return cachedValue;
  }

  /**
   * Gives the same conversion as attribute id 1 and reuses cachedValue.
   */
  public Value toFormula() {
    ConicData b=getCachedValue();
    b.assignTo(super.labelStyle);
    b.negateLower();
    return b.toVector();
  }
}
