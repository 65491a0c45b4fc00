/*
 * Builds a rotation of the plane about a pivot point by an angle measurement and writes it into
 * the output element's two matrix slots. setElements binds the pivot coordinates and the angle
 * value. createElements makes the single transform output and fetches its slots, so both must run
 * before prepareRender fills them. prepareRender places the plain angle matrix between a frame
 * matrix built from the pivot and that frame's inverse, and the geometry's exact runtime class
 * picks how the frame is built. nextStep, isComplete and buildFrom drive the interactive choice of
 * one point and one polygon, and the icon methods draw the pivot marker and an angle label.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.PointValue;
import app.ui.BasisMode;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.IconDrawable;
import app.ui.AngleElement;
import app.ui.ConicData;
import app.ui.Measurement;
import app.ui.Stepper;
import app.ui.TransformElement;
import app.ui.TransformElementBase;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Font;
import java.awt.Graphics;

public class TrRotationPNumb
extends Algorithm2
implements Definable, IconDrawable {
  /**
   * Both slots are owned by the output element: prepareRender writes the transform into outputSlot
   * and its adjugate, the inverse up to scale, into auxSlot.
   */
  public ConicData outputSlot;
  public ConicData auxSlot;
  /**
   * setElements points these at the input elements' own objects, so a moved pivot or a changed
   * angle shows on the next prepareRender.
   */
  public Vec pivotPoint;
  public Complex rotationAngle;
  /**
   * Scratch values: halfAngle ends up holding the sine of the angle, negHalfAngle its negation and
   * conjugateAngle the cosine.
   */
  public Complex halfAngle = new Complex();
  public Complex negHalfAngle = new Complex();
  public Complex conjugateAngle = new Complex();
  public Vec reflectedPivot = new Vec();
  public Vec firstPoint = new Vec();
  public Vec secondPoint = new Vec();
  public Vec startPoint = new Vec();
  public Vec startPointAux = new Vec();
  public Vec midPoint = new Vec();
  public Vec midPointAux = new Vec();
  public Vec endPoint = new Vec();
  public Vec endPointAux = new Vec();
  public ConicData matrixBuffer = new ConicData();
  public ConicData firstResult = new ConicData();
  public ConicData resultMatrix = new ConicData();
  public ConicData baseMatrix = new ConicData();
  public Complex zeroValue = Complex.ZERO;
  public Complex oneValue = Complex.ONE;
  private Vec tempPoint = new Vec();
  private ConicData tempTransform = new ConicData();
  public ConicData firstRotation = new ConicData();
  public ConicData secondRotation = new ConicData();
  public Complex scratchComplexA = new Complex();
  public Complex scratchComplexB = new Complex();
  public Vec scratchPoint = new Vec();
  /**
   * The polygon that isComplete finds when exactly one point is chosen; buildFrom uses it in place
   * of the first chosen polygon.
   */
  public Measurement fixedElement;
  /**
   * Filled through loadClass on the first prepareRender that reaches the comparison, so each name
   * is resolved only once.
   */
  public static Class euclideanClass;
  public static Class auxiliaryClass;

  // Builds into result the transformation fixed by the two point pairs.
  public void computeRotation(Vec a, Vec b, Vec aux, Vec c, ConicData result) {
    // The adjugate of the frame built from a, b and aux is its inverse times the determinant, so
    // only the scale differs. The image (x, y, z) of c becomes a diagonal matrix whose adjugate
    // diag(yz, xz, xy) equals xyz times diag(1/x, 1/y, 1/z); for an image of (2, 4, 1) that gives
    // diag(4, 2, 8). All three coordinates must be nonzero, or the rescaling matrix is singular.
    this.tempTransform.setFromPoints(a, b, aux);
    result.setToAdjugate(this.tempTransform);
    this.tempPoint.assign(c).transform(result);
    this.tempTransform.setFromVecDiag(this.tempPoint);
    this.tempTransform.setToAdjugate(this.tempTransform);
    result.leftMultiply(this.tempTransform);
    result.normalize();
  }

  public void prepareRender() {
    // The matrix below reads the sine and cosine of the angle in four cells; they are kept in
    // scratch values so the bound measurement is never changed.
    this.halfAngle.setSin(this.rotationAngle);
    this.conjugateAngle.setCos(this.rotationAngle);
    this.negHalfAngle.set(this.halfAngle).scale(-1.0);
    this.baseMatrix.setFromComplexes(this.conjugateAngle, this.negHalfAngle, this.zeroValue, this.halfAngle, this.conjugateAngle, this.zeroValue, this.zeroValue, this.zeroValue, this.oneValue);
    // The test compares exact classes with ==, so a subclass of either loaded class falls through
    // to the last branch.
    if (super.geometry.getClass() == (euclideanClass == null ? (TrRotationPNumb.euclideanClass = TrRotationPNumb.loadClass("de.telnetec.geometry.Euclidean")) : euclideanClass)) {
      // With pivot (x, y, z) the frame holds (z,0,0), (0,z,0) and (x,y,z), transposed; for z = 1
      // this is the translation by (x, y).
      this.firstPoint.assign(Vec.UNIT_X).multiply(this.pivotPoint.zr, this.pivotPoint.zi);
      this.secondPoint.assign(Vec.UNIT_Y).multiply(this.pivotPoint.zr, this.pivotPoint.zi);
      this.firstResult.setFromPoints(this.firstPoint, this.secondPoint, this.pivotPoint).transpose();
      // The reflected pivot negates x and y but keeps z, so its frame below is the translation
      // back from the pivot.
      this.reflectedPivot.setComponents(-this.pivotPoint.xr, -this.pivotPoint.xi, -this.pivotPoint.yr, -this.pivotPoint.yi, this.pivotPoint.zr, this.pivotPoint.zi);
      this.firstPoint.assign(Vec.UNIT_X).multiply(this.reflectedPivot.zr, this.reflectedPivot.zi);
      this.secondPoint.assign(Vec.UNIT_Y).multiply(this.reflectedPivot.zr, this.reflectedPivot.zi);
      this.resultMatrix.setFromPoints(this.firstPoint, this.secondPoint, this.reflectedPivot).transpose();
    } else if (super.geometry.getClass() == (auxiliaryClass == null ? (TrRotationPNumb.auxiliaryClass = TrRotationPNumb.loadClass("C.al")) : auxiliaryClass)) {
      // The pivot is copied first, so the normalizer works on tempPoint and never on the bound
      // input coordinates.
      this.tempPoint.set(this.pivotPoint);
      this.normalizer.normalize(this.tempPoint);
      this.firstPoint.assign(Vec.UNIT_X).multiply(this.tempPoint.zr, this.tempPoint.zi);
      this.secondPoint.assign(Vec.UNIT_Y).multiply(this.tempPoint.zr, this.tempPoint.zi);
      this.firstResult.setFromPoints(this.firstPoint, this.secondPoint, this.tempPoint).transpose();
      // Once the normalizer's scale is added, the inverse frame comes from the adjugate of this
      // sum rather than from a reflected pivot.
      this.firstResult.add(this.normalizer.scale);
      this.resultMatrix.setToAdjugate(this.firstResult).transpose().normalize();
    } else {
      // Any other geometry: derive the frame from the geometry's own mapping.
      this.reflectedPivot.cross(this.pivotPoint, Vec.ZERO);
      super.geometry.transform(this.reflectedPivot, Vec.ZERO, this.firstPoint);
      super.geometry.transform(this.reflectedPivot, this.pivotPoint, this.secondPoint);
      this.matrixBuffer.set(super.geometry.getMatrix());
      // Each mapped point yields two outputs. Both computeRotation calls then take endPoint and
      // endPointAux as their last two arguments, so the two frames share that pair.
      this.matrixBuffer.mapPoints(this.firstPoint, this.startPoint, this.startPointAux);
      this.matrixBuffer.mapPoints(this.secondPoint, this.midPoint, this.midPointAux);
      this.matrixBuffer.mapPoints(this.reflectedPivot, this.endPoint, this.endPointAux);
      this.computeRotation(this.startPoint, this.startPointAux, this.endPoint, this.endPointAux, this.firstRotation);
      this.computeRotation(this.midPoint, this.midPointAux, this.endPoint, this.endPointAux, this.secondRotation);
      // Adjugate followed by transpose turns the second frame into its inverse transpose, up to
      // scale, before it is composed with the first.
      this.secondRotation.setToAdjugate(this.secondRotation).transpose();
      this.firstResult.copyFrom(this.firstRotation);
      this.firstResult.normalize();
      this.firstResult.leftMultiply(this.secondRotation).normalize();
      this.resultMatrix.setToAdjugate(this.firstResult).transpose().normalize();
    }
    // The output is the rotation carried to the pivot: first result, angle matrix, inverse frame
    // (resultMatrix), composed from the right.
    this.outputSlot.copyFrom(this.resultMatrix).leftMultiply(this.baseMatrix).leftMultiply(this.firstResult);
    this.outputSlot.normalize();
    // auxSlot is taken from the finished output, so it has to come after the output step to hold
    // the inverse map up to scale.
    this.auxSlot.setToAdjugate(this.outputSlot).normalize();
  }

  public void setElements(PGElement[] newElements) {
    // The array is cloned, so later edits to the caller's array leave the inputs unchanged. Index
    // 0 must be a PointValue and index 1 a Measurement, or the casts throw ClassCastException.
    super.inputs = (PGElement[])newElements.clone();
    this.pivotPoint = ((PointValue)super.inputs[0]).coord;
    this.rotationAngle = ((Measurement)super.inputs[1]).value;
  }

  public PGElement[] createElements() {
    super.outputs = new PGElement[1];
    super.outputs[0] = new TransformElement();
    this.outputSlot = ((TransformElementBase)super.outputs[0]).createOutputSlot();
    this.auxSlot = ((TransformElementBase)super.outputs[0]).createAuxSlot();
    ((TransformElementBase)super.outputs[0]).active = super.geometry instanceof BasisMode && ((BasisMode)super.geometry).isValid();
    ((TransformElementBase)super.outputs[0]).visible = super.geometry instanceof Hyperbolic;
    ((TransformElementBase)super.outputs[0]).locked = super.geometry instanceof Elliptic;
    super.outputs[0].algorithm = this;
    return super.outputs;
  }

  public int nextStep(ConstructionInput input) {
    // Step codes: 0 with nothing chosen, 1 after one point, 2 after one polygon, 3 with more than
    // one point and 4 with more than one polygon. Any other mix, such as one point plus one
    // polygon, falls to 0.
    if (input.getPointCount() == 0 && input.getPolygonCount() == 0) {
      return 0;
    }
    if (input.getPointCount() == 1 && input.getPolygonCount() == 0) {
      return 1;
    }
    if (input.getPointCount() == 0 && input.getPolygonCount() == 1) {
      return 2;
    }
    if (input.getPointCount() > 1) {
      return 3;
    }
    if (input.getPolygonCount() > 1) {
      return 4;
    }
    return 0;
  }

  public void buildFrom(ConstructionInput input) {
    // fixedElement is whatever the latest isComplete call left, so that call must come first; when
    // it is null, the first chosen polygon is used.
    if (this.fixedElement == null) {
      this.setOutput(new PGElement[]{input.getPoint(0), input.getPolygon(0)});
    } else {
      this.setOutput(new PGElement[]{input.getPoint(0), this.fixedElement});
    }
  }

  public boolean isComplete(ConstructionInput input) {
    // Cleared on every call, so a polygon found earlier is not reused after the selection changes.
    this.fixedElement = null;
    if (input.getPointCount() == 1) {
      this.fixedElement = input.getSinglePolygon();
      if (this.fixedElement != null) {
        return true;
      }
    }
    // Reached when no single polygon was found; completion then needs exactly one point and
    // exactly one polygon.
    return input.getPointCount() == 1 && input.getPolygonCount() == 1;
  }

  private void drawPointMarker(int cx, int cy, PointValue point, Canvas ctx, Graphics g) {
    Font prevFont = g.getFont();
    // The radius is capped at 5 and then doubled to a diameter: an endIndex of 8 gives an oval at
    // (cx-5, cy-5) of size 10.
    int r = point.style.endIndex;
    if (r > 5) {
      r = 5;
    }
    int x = cx - r;
    int y = cy - r;
    r *= 2;
    if (point.style.levelH == 0) {
    }
    g.setColor(point.colorFor(point.style, ctx.theme));
    g.fillOval(x, y, r, r);
    g.setColor(ctx.palette.darker(Math.max(point.style.getLineWidth(), 0.1)));
    g.drawOval(x, y, r, r);
    g.setFont(Fonts.tinyFont);
    g.setColor(ctx.palette.textColor());
    g.drawString(point.label, cx - 6, cy + 14);
    g.setFont(Fonts.tiny2Font);
    g.setColor(ctx.palette.dimmed(0.8));
    g.drawString("ROT", cx + 10, cy + 4);
    // The caller's font is restored, so later drawing is not affected by the marker's fonts.
    g.setFont(prevFont);
  }

  private void drawLabel(int cx, int cy, AngleElement m, Canvas ctx, Graphics g, int value) {
    Font prevFont = g.getFont();
    g.setFont(Fonts.tinyFont);
    g.setColor(ctx.palette.textColor());
    // value is 1 from the forward icon and -1 from the backward one, which lets getText label the
    // angle in either direction.
    g.drawString(m.getText(value), cx - 6, cy + 14);
    g.setFont(prevFont);
  }

  public void drawIconForward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.palette.dimmed(0.8));
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    // Only an AngleElement gets a text label; any other measurement leaves just the point marker.
    if (super.inputs[1] instanceof AngleElement) {
      this.drawLabel(width + 20, height + 10, (AngleElement)super.inputs[1], ctx, g, 1);
    }
  }

  public void drawIconBackward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.palette.dimmed(0.8));
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    if (super.inputs[1] instanceof AngleElement) {
      this.drawLabel(width + 20, height + 10, (AngleElement)super.inputs[1], ctx, g, -1);
    }
  }

  public static Class loadClass(String name2) {
    try {
      return Class.forName(name2);
    }
    catch (ClassNotFoundException e) {
      // A missing class is rethrown as an Error, so prepareRender fails at once rather than
      // matching no branch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
