package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.PointValue;
import app.ui.BasisMode;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.IconDrawable;
import app.ui.MeasurementElement;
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
implements Definable, IconDrawable, Stepper {
  public ConicData outputSlot;
  public ConicData auxSlot;
  public Vec pivotPoint;
  public Complex rotationAngle;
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
  public Measurement fixedElement;
  public static Class euclideanClass;
  public static Class auxiliaryClass;

  // Builds into result the transformation fixed by the two point pairs.
  public void computeRotation(Vec a, Vec b, Vec aux, Vec c, ConicData result) {
    this.tempTransform.setFromPoints(a, b, aux);
    result.multiply(this.tempTransform);
    this.tempPoint.assign(c).transform(result);
    this.tempTransform.translate(this.tempPoint);
    this.tempTransform.multiply(this.tempTransform);
    result.add(this.tempTransform);
    result.normalize();
  }

  public void prepareRender() {
    // The angle is copied into several scratch values because the matrix below reads the same
    // angle in four cells and must not alias the bound measurement.
    this.halfAngle.assign(this.rotationAngle);
    this.conjugateAngle.set(this.rotationAngle);
    this.negHalfAngle.subtract(this.halfAngle).scale(-1.0);
    this.baseMatrix.setFromComplexes(this.conjugateAngle, this.negHalfAngle, this.zeroValue, this.halfAngle, this.conjugateAngle, this.zeroValue, this.zeroValue, this.zeroValue, this.oneValue);
    // The geometry is matched by exact class, so a subclass of the Euclidean geometry falls
    // through to the later branches; the class object is looked up once and cached in the static
    // field.
    if (super.geometry.getClass() == (euclideanClass == null ? (TrRotationPNumb.euclideanClass = TrRotationPNumb.loadClass("de.telnetec.geometry.Euclidean")) : euclideanClass)) {
      this.firstPoint.assign(Vec.UNIT_X).setXY(this.pivotPoint.xr, this.pivotPoint.yr);
      this.secondPoint.assign(Vec.UNIT_Y).setXY(this.pivotPoint.xr, this.pivotPoint.yr);
      this.firstResult.setFromPoints(this.firstPoint, this.secondPoint, this.pivotPoint).transpose();
      // The reflected pivot negates the four homogeneous parts but keeps x and y, so its frame
      // below is built around the same screen position.
      this.reflectedPivot.setAll(-this.pivotPoint.h0, -this.pivotPoint.h1, -this.pivotPoint.h2, -this.pivotPoint.h3, this.pivotPoint.xr, this.pivotPoint.yr);
      this.firstPoint.assign(Vec.UNIT_X).setXY(this.reflectedPivot.xr, this.reflectedPivot.yr);
      this.secondPoint.assign(Vec.UNIT_Y).setXY(this.reflectedPivot.xr, this.reflectedPivot.yr);
      this.resultMatrix.setFromPoints(this.firstPoint, this.secondPoint, this.reflectedPivot).transpose();
    } else if (super.geometry.getClass() == (auxiliaryClass == null ? (TrRotationPNumb.auxiliaryClass = TrRotationPNumb.loadClass("C.al")) : auxiliaryClass)) {
      this.tempPoint.set(this.pivotPoint);
      this.normalizer.normalize(this.tempPoint);
      this.firstPoint.assign(Vec.UNIT_X).setXY(this.tempPoint.xr, this.tempPoint.yr);
      this.secondPoint.assign(Vec.UNIT_Y).setXY(this.tempPoint.xr, this.tempPoint.yr);
      this.firstResult.setFromPoints(this.firstPoint, this.secondPoint, this.tempPoint).transpose();
      this.firstResult.add(this.normalizer.scale);
      this.resultMatrix.multiply(this.firstResult).transpose().normalize();
    } else {
      // Any other geometry: derive the frame from the geometry's own mapping.
      this.reflectedPivot.setFrom(this.pivotPoint, Vec.ZERO);
      super.geometry.apply(this.reflectedPivot, Vec.ZERO, this.firstPoint);
      super.geometry.apply(this.reflectedPivot, this.pivotPoint, this.secondPoint);
      this.matrixBuffer.set(super.geometry.getMatrix());
      this.matrixBuffer.mapPoints(this.firstPoint, this.startPoint, this.startPointAux);
      this.matrixBuffer.mapPoints(this.secondPoint, this.midPoint, this.midPointAux);
      this.matrixBuffer.mapPoints(this.reflectedPivot, this.endPoint, this.endPointAux);
      // Both rotations share the end point pair, so they differ only in the start pair mapped from
      // the origin versus from the pivot.
      this.computeRotation(this.startPoint, this.startPointAux, this.endPoint, this.endPointAux, this.firstRotation);
      this.computeRotation(this.midPoint, this.midPointAux, this.endPoint, this.endPointAux, this.secondRotation);
      this.secondRotation.multiply(this.secondRotation).transpose();
      this.firstResult.copyFrom(this.firstRotation);
      this.firstResult.normalize();
      this.firstResult.add(this.secondRotation).normalize();
      this.resultMatrix.multiply(this.firstResult).transpose().normalize();
    }
    // The output is the sum of the frame matrix, the angle matrix and the first result, normalized
    // afterwards; changing the order of add and normalize changes the scale of each term.
    this.outputSlot.copyFrom(this.resultMatrix).add(this.baseMatrix).add(this.firstResult);
    this.outputSlot.normalize();
    // The auxiliary slot is always derived from the finished output, so it must run after the
    // output is normalized.
    this.auxSlot.multiply(this.outputSlot).normalize();
  }

  /**
   * The array is cloned so later changes by the caller do not alter the bound elements; element 0
   * must be a point and element 1 a measurement, or the casts throw.
   */
  public void setElements(PGElement[] newElements) {
    super.inputs = (PGElement[])newElements.clone();
    this.pivotPoint = ((PointValue)super.inputs[0]).coord;
    this.rotationAngle = ((Measurement)super.inputs[1]).value;
  }

  public PGElement[] createElements() {
    super.outputs = new PGElement[1];
    super.outputs[0] = new TransformElement();
    this.outputSlot = ((TransformElementBase)super.outputs[0]).createOutputSlot();
    this.auxSlot = ((TransformElementBase)super.outputs[0]).createAuxSlot();
    ((TransformElementBase)super.outputs[0]).basisDependent = super.geometry instanceof BasisMode && ((BasisMode)super.geometry).isBasis();
    ((TransformElementBase)super.outputs[0]).hyperbolic = super.geometry instanceof Hyperbolic;
    ((TransformElementBase)super.outputs[0]).elliptic = super.geometry instanceof Elliptic;
    super.outputs[0].algorithm = this;
    return super.outputs;
  }

  /**
   * Returns the step code from the counts of selected and free inputs; a mix such as one selected
   * and one free falls through to 0.
   */
  public int nextStep(ConstructionInput input) {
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

  /**
   * With no fixed measurement chosen, the second element is the first picked point instead of a
   * measurement.
   */
  public void buildFrom(ConstructionInput input) {
    if (this.fixedElement == null) {
      this.setOutput(new PGElement[]{input.getPoint(0), input.getPolygon(0)});
    } else {
      this.setOutput(new PGElement[]{input.getPoint(0), this.fixedElement});
    }
  }

  /**
   * The fixed element is cleared on every call so a choice from an earlier click never carries
   * over.
   */
  public boolean isComplete(ConstructionInput input) {
    this.fixedElement = null;
    if (input.getPointCount() == 1) {
      this.fixedElement = input.getFirstElement();
      if (this.fixedElement != null) {
        return true;
      }
    }
    return input.getPointCount() == 1 && input.getPolygonCount() == 1;
  }

  private void drawPointMarker(int cx, int cy, PointValue point, Canvas ctx, Graphics g) {
    Font prevFont = g.getFont();
    int r = point.style.radius;
    // Radius is capped at 5 so the marker fits the icon; a radius of 5 gives a 10 by 10 oval
    // centred on the given point.
    if (r > 5) {
      r = 5;
    }
    int x = cx - r;
    int y = cy - r;
    r *= 2;
    if (point.style.hidden == 0) {
    }
    g.setColor(point.colorFor(ctx.isPolar()));
    g.fillOval(x, y, r, r);
    // Line width is floored at 0.1 so the outline never gets a zero darkening factor.
    g.setColor(ctx.theme.withAlpha(Math.max(point.style.getLineWidth(), 0.1)));
    g.drawOval(x, y, r, r);
    g.setFont(Fonts.tinyFont);
    g.setColor(ctx.theme.getForeground());
    g.drawString(point.label, cx - 6, cy + 14);
    g.setFont(Fonts.tiny2Font);
    g.setColor(ctx.theme.shade(0.8));
    g.drawString("ROT", cx + 10, cy + 4);
    g.setFont(prevFont);
  }

  private void drawLabel(int cx, int cy, Measurement m, Canvas ctx, Graphics g, int value) {
    Font prevFont = g.getFont();
    g.setFont(Fonts.tinyFont);
    g.setColor(ctx.theme.getForeground());
    g.drawString(m.getText(value), cx - 6, cy + 14);
    g.setFont(prevFont);
  }

  public void drawIconForward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.theme.shade(0.8));
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    // Only a measurement element gets a label; other measurements draw just the point marker.
    if (super.inputs[1] instanceof MeasurementElement) {
      // The last argument is 1 going forward and -1 going backward, which is passed to the
      // measurement text.
      this.drawLabel(width + 20, height + 10, (MeasurementElement)super.inputs[1], ctx, g, 1);
    }
  }

  public void drawIconBackward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.theme.shade(0.8));
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    if (super.inputs[1] instanceof MeasurementElement) {
      this.drawLabel(width + 20, height + 10, (MeasurementElement)super.inputs[1], ctx, g, -1);
    }
  }

  /**
   * A missing class is rethrown as an error, since the geometry lookup cannot go on without it.
   */
  public static Class loadClass(String name2) {
    try {
      return Class.forName(name2);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
