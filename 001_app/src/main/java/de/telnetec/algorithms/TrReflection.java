/*
 * Builds a projective reflection map for one input: a line (mode 5), a point (mode 6) or a conic
 * (mode 7), with the mode set from the input's type in setOutput and isComplete. For lines and
 * points, prepareRender picks random helper points, builds four start and four end points that the
 * mirror fixes or swaps, and turns them through projectTriangle into startTransform and its
 * inverse endTransform. For a conic, computeReflectionMatrices samples three points on it and
 * writes two matrices into the TwoTransformElement output. getDependencies must run before
 * prepareRender, since it binds the matrix fields to the output's style objects that prepareRender
 * then fills in place. The drawing methods paint two mirrored polygon shapes and the input's
 * label.
 */
package de.telnetec.algorithms;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.PolygonElement;
import app.ui.PointValue;
import app.ui.MatrixFormula;
import app.ui.TwoTransformElement;
import app.ui.ConstructionInput;
import app.ui.ConicElement;
import app.ui.TransformTool;
import app.ui.LineElement;
import app.ui.ConicData;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Graphics;

/**
 * Reflection transform whose mode is chosen by pointPairCount: 5 for an LineElement input, 7 for
 * a ConicElement, and 6 for anything else. Every method branches on this value.
 */
public class TrReflection extends TrProjection {

  /**
   * Forward map for modes 5 and 6 and its adjugate, which is its inverse up to scale;
   * getDependencies binds both to the MatrixFormula's label and stroke style objects, and
   * prepareRender overwrites them in place.
   */
  public ConicData startTransform;
  public ConicData endTransform;
  /**
   * Mode 7 results, bound in getDependencies to the TwoTransformElement's shadow and fill styles
   * and rewritten by computeReflectionMatrices.
   */
  public ConicData circleStartTransform;
  public ConicData circleEndTransform;

  /**
   * In mode 5 a reference to the input line's coordinate vector, not a copy, so each prepareRender
   * sees the line's current position.
   */
  public Vec pointCenter;
  /**
   * In mode 6 a reference to the input point's coordinate vector.
   */
  public Vec lineVector;

  public Vec centerVec = new Vec();
  public Vec directionVec = new Vec();
  /**
   * Scratch map in modes 5 and 6; in mode 7 setOutput replaces it with the input conic's
   * coordinate object, from which the sample points are taken.
   */
  public ConicData composedTransform = new ConicData();

  /**
   * Random vectors for picking helper points or lines through the input; new values are drawn on
   * every prepareRender.
   */
  public Vec pointOffset = new Vec();
  public Vec lineOffset = new Vec();

  public Vec reflectedVec = new Vec();
  public Vec resultVecH = new Vec();

  public Vec tangentI = new Vec();
  public Vec tangentJ = new Vec();
  public Vec tangentK = new Vec();

  /**
   * A to F hold each sample as (x, -y): A,B for tangentI, C,D for tangentJ, E,F for tangentK; G to
   * K together with workL hold the same three samples as (x, y).
   */
  public Complex pivotA = new Complex();
  public Complex pivotB = new Complex();

  public Complex pivotC = new Complex();
  public Complex pivotD = new Complex();

  public Complex pivotE = new Complex();
  public Complex pivotF = new Complex();
  public Complex pivotG = new Complex();
  public Complex pivotH = new Complex();
  public Complex pivotI = new Complex();
  public Complex pivotJ = new Complex();
  public Complex pivotK = new Complex();
  public Complex workL = new Complex();

  /**
   * Intermediate results of computeReflectionMatrices; M to R are reused several times there, so
   * the order of those calls matters.
   */
  public Complex workM = new Complex();
  public Complex workN = new Complex();
  public Complex workO = new Complex();
  public Complex workP = new Complex();
  public Complex workQ = new Complex();
  public Complex workR = new Complex();
  public Complex workS = new Complex();
  public Complex workT = new Complex();
  public Complex workU = new Complex();
  public Complex workV = new Complex();
  public Complex workW = new Complex();
  public Complex workX = new Complex();
  public Complex workY = new Complex();
  public Complex workZ = new Complex();
  public Complex workA = new Complex();
  public Complex workB = new Complex();
  public Complex workC = new Complex();
  public Complex workD = new Complex();
  public Complex workE = new Complex();

/**
 * Builds the mode 7 matrices from three sampled conic points through a fixed sequence of pair
 * differences and products; each pair result has two parts, the first going to
 * circleStartTransform and the second to circleEndTransform.
 */
private void computeReflectionMatrices() {
  // three sample points taken from the circle
  tangentI
    .setPointOn(this.composedTransform)
    .rescale();
  tangentJ
    .setPointOn(this.composedTransform)
    .rescale();
  tangentK
    .setPointOn(this.composedTransform)
    .rescale();

  
  this.circleEndTransform
    .copyFrom(ConicData.IDENTITY);

  pivotA
    .set(
      this.tangentI.xr,
      this.tangentI.xi);

  pivotB
    .set(
      -this.tangentI.yr,
      -this.tangentI.yi);

  pivotC
    .set(
      this.tangentJ.xr,
      this.tangentJ.xi);

  pivotD
    .set(
      -this.tangentJ.yr,
      -this.tangentJ.yi);

  pivotE
    .set(
      this.tangentK.xr,
      this.tangentK.xi);

  pivotF
    .set(
      -this.tangentK.yr,
      -this.tangentK.yi);

  pivotG
    .set(
      this.tangentI.xr,
      this.tangentI.xi);

  pivotH
    .set(
      this.tangentI.yr,
      this.tangentI.yi);

  pivotI
    .set(
      this.tangentJ.xr,
      this.tangentJ.xi);

  pivotJ
    .set(
      this.tangentJ.yr,
      this.tangentJ.yi);

  pivotK
    .set(
      this.tangentK.xr,
      this.tangentK.xi);

  this.workL
    .set(
      this.tangentK.yr,
      this.tangentK.yi);

  Complex.pairSubtract(
    this.pivotC,
    this.pivotD,
    this.pivotE,
    this.pivotF,
    this.workM,
    this.workN);

  Complex.pairSubtract(
    this.pivotG,
    this.pivotH,
    this.pivotK,
    this.workL,
    this.workO,
    this.workP);

  Complex.pairMultiply(
    this.workM,
    this.workN,
    this.workO,
    this.workP,
    this.workS,
    this.workT);

  Complex.pairSubtract(
    this.pivotA,
    this.pivotB,
    this.pivotE,
    this.pivotF,
    this.workM,
    this.workN);

  Complex.pairSubtract(
    this.pivotI,
    this.pivotJ,
    this.pivotK,
    this.workL,
    this.workO,
    this.workP);

  Complex.pairMultiply(
    this.workM,
    this.workN,
    this.workO,
    this.workP,
    this.workU,
    this.workV);

  // workW,workX = J(x,-y)·(workU,workV) minus I(x,-y)·(workS,workT).
  Complex.pairMultiply(
    this.pivotA,
    this.pivotB,
    this.workS,
    this.workT,
    this.workM,
    this.workN);

  Complex.pairMultiply(
    this.pivotC,
    this.pivotD,
    this.workU,
    this.workV,
    this.workO,
    this.workP);

  Complex.pairSubtract(
    this.workO,
    this.workP,
    this.workM,
    this.workN,
    this.workW,
    this.workX);

  // workY,workZ = I(x,-y)·J(x,y)·S minus J(x,-y)·I(x,y)·U, mixing both forms of each sample.
  Complex.pairMultiply(
    this.pivotA,
    this.pivotB,
    this.pivotI,
    this.pivotJ,
    this.workM,
    this.workN);

  Complex.pairMultiply(
    this.workM,
    this.workN,
    this.workS,
    this.workT,
    this.workO,
    this.workP);

  Complex.pairMultiply(
    this.pivotC,
    this.pivotD,
    this.pivotG,
    this.pivotH,
    this.workM,
    this.workN);

  Complex.pairMultiply(
    this.workM,
    this.workN,
    this.workU,
    this.workV,
    this.workQ,
    this.workR);

  Complex.pairSubtract(
    this.workO,
    this.workP,
    this.workQ,
    this.workR,
    this.workY,
    this.workZ);

  // workA,workB = U minus S.
  Complex.pairSubtract(
    this.workU,
    this.workV,
    this.workS,
    this.workT,
    this.workA,
    this.workB);

  // workC,workD = J(x,y)·S minus I(x,y)·U.
  Complex.pairMultiply(
    this.pivotI,
    this.pivotJ,
    this.workS,
    this.workT,
    this.workM,
    this.workN);

  Complex.pairMultiply(
    this.pivotG,
    this.pivotH,
    this.workU,
    this.workV,
    this.workO,
    this.workP);

  Complex.pairSubtract(
    this.workM,
    this.workN,
    this.workO,
    this.workP,
    this.workC,
    this.workD);

  
  // Of the nine entries passed here only the first, second, fourth and fifth are non-zero; the
  // rest are Complex.ZERO.
  this.circleStartTransform
    .setFromComplexes(
      this.workW,
      this.workY,
      Complex.ZERO,
      this.workA,
      this.workC,
      Complex.ZERO,
      Complex.ZERO,
      Complex.ZERO,
      Complex.ZERO);

  this.circleEndTransform
    .setFromComplexes(
      this.workX,
      this.workZ,
      Complex.ZERO,
      this.workB,
      this.workD,
      Complex.ZERO,
      Complex.ZERO,
      Complex.ZERO,
      Complex.ZERO);

  ((TwoTransformElement)this.outputs[0]).updateTransforms();
  ((TwoTransformElement)this.outputs[0]).setState(-1);
}

/**
 * Recomputes the map for the current input position; in modes 5 and 6 it ends with startTransform
 * and endTransform in the transposed form expected by their users.
 */
public void prepareRender() {
  // Returns early, so the projectTriangle steps below, which need the eight points, never run for
  // a conic.
  if (this.pointPairCount == 7) {
    computeReflectionMatrices();
    return;
  }

  // Mode 5: cross products of the line with two random vectors give two points on the line, and
  // their normalized sum a third point on it.
  if (this.pointPairCount == 5) {
    this.pointOffset
      .randomize();
    this.lineOffset
      .randomize();

    this.startPointOne
      .setCross(this.pointCenter, this.pointOffset)
      .rescale();
    this.startPointTwo
      .setCross(this.pointCenter, this.lineOffset)
      .rescale();
    this.resultVecH
      .assign(this.startPointOne)
      .add(this.startPointTwo)
      .normalize();

    // Both points on the line map to themselves, since points on the mirror stay fixed.
    this.endPointTwo
      .assign(this.startPointTwo);
    this.endPointOne
      .assign(this.startPointOne);

    // centerVec comes from the line and the sum point; decomposeTriple then splits the derived map
    // into a third pair of points.
    this.geometry.transform(
      this.pointCenter,
      this.resultVecH,
      this.centerVec);
    this.geometry.transformTo(
      this.resultVecH,
      this.startPointTwo,
      this.composedTransform);
    this.composedTransform.normalize();
    this.composedTransform.decomposeTriple(
      this.centerVec,
      this.startPointThree,
      this.endPointThree);

    this.startPointThree
      .normalize();
    this.endPointThree
      .normalize();
    // The fourth pair is the third pair reversed, so the map sends startPointThree to
    // endPointThree and back, making it its own inverse.
    this.startPointFour
      .assign(this.endPointThree);
    this.endPointFour
      .assign(this.startPointThree);
  }

  
  // Mode 6: random vectors crossed with the point give two random lines through it, and
  // decomposeTriple splits the derived map along each into a pair of points.
  if (this.pointPairCount == 6) {
    this.pointOffset
      .randomize()
      .crossWith(this.lineVector);
    this.lineOffset
      .randomize()
      .crossWith(this.lineVector);    
    this.reflectedVec
      .randomize();

    this.geometry.transformTo(
      this.lineVector,
      this.reflectedVec,
      this.composedTransform);

    this.composedTransform.decomposeTriple(this.pointOffset, this.startPointOne, this.endPointOne);
    this.composedTransform.decomposeTriple(this.lineOffset, this.startPointThree, this.endPointThree);
    this.startPointOne.normalize();
    this.endPointOne.normalize();
    this.startPointThree.normalize();
    this.endPointThree.normalize();
    // Pairs two and four are pairs one and three reversed, so each pair is swapped by the map, as
    // a reflection in a point does.
    this.startPointTwo.assign(this.endPointOne);
    this.endPointTwo.assign(this.startPointOne);
    this.startPointFour.assign(this.endPointThree);
    this.endPointFour.assign(this.startPointThree);
  }

  // The start and end quadruples go through projectTriangle in matching order; changing the order
  // of either changes which point is sent where.
  this.projectTriangle(
    this.startPointOne,
    this.startPointTwo,
    this.startPointThree,
    this.startPointFour,
    this.lineMatrixA);

  this.projectTriangle(
    this.endPointOne,
    this.endPointTwo,
    this.endPointThree,
    this.endPointFour,
    this.lineMatrixB);

  // The adjugate stands in for the inverse: it differs only by the determinant factor, which a
  // projective map ignores, and it needs no division.
  lineMatrixB
    .setToAdjugate(lineMatrixB)
    .swapBlocks();

  this.startTransform
    .copyFrom(this.lineMatrixA);
  this.startTransform
    .normalize();
  this.startTransform
    .multiply(this.lineMatrixB)
    .normalize();

  // endTransform is the adjugate of startTransform, that is its inverse up to scale.
  this.endTransform
    .setToAdjugate(this.startTransform)
    .normalize();
  // handed on in the column form that the users of the map apply, as TrProjection.handOn does
  this.startTransform.transpose();
  this.endTransform.transpose();
}

  public void setOutput(PGElement[] outputElements) {
    // These assignments are overwritten by the checks after the clone, which decide the mode from
    // inputs[0]; for example a ConicElement ends at 7, and any type other than LineElement or
    // ConicElement at 6.
    if (outputElements[0] instanceof PointValue)
      pointPairCount = 6;
    if (outputElements[0] instanceof LineElement)
      pointPairCount = 5;
    if (outputElements[0] instanceof ConicElement)
      pointPairCount = 7;
    // The clone copies only the array; inputs still hold the same element objects.
    inputs = (PGElement[]) outputElements.clone();
    if (inputs[0] instanceof LineElement)
      pointPairCount = 5;
    else if (inputs[0] instanceof ConicElement)
      pointPairCount = 7;
    else
      pointPairCount = 6;

    // New point vectors on each call, so no values carry over from a previous input.
    this.startPointOne = new Vec();
    this.startPointTwo = new Vec();
    this.startPointThree = new Vec();
    this.startPointFour = new Vec();
    this.endPointOne = new Vec();
    this.endPointTwo = new Vec();
    this.endPointThree = new Vec();
    this.endPointFour = new Vec();
    
    // A failed cast is printed and swallowed, leaving the matching coordinate field at its old
    // value.
    try {
      if (this.pointPairCount == 5)
        this.pointCenter = ((PGFlatElement) (LineElement) inputs[0]).coord;
      if (this.pointPairCount == 6)
        this.lineVector = ((PointValue) inputs[0]).coord;
      if (this.pointPairCount == 7)
        this.composedTransform = ((ConicElement) inputs[0]).coords;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the output for the current mode and binds the transform fields to its style objects;
   * in modes 5 and 6 the active, visible and locked flags follow a Euclidean, Hyperbolic or
   * Elliptic geometry in turn.
   */
  public PGElement[] getDependencies() {
    if (pointPairCount == 6 || pointPairCount == 5) {
      outputs = new PGElement[] {
        new MatrixFormula()
      };

      startTransform = ((TransformTool) outputs[0]).getLabelStyle();
      endTransform = ((TransformTool) outputs[0]).getStrokeStyle();
      outputs[0].algorithm = this;

      ((TransformTool) outputs[0]).active =
        (geometry instanceof Euclidean);
      ((TransformTool) outputs[0]).visible =
        (geometry instanceof Hyperbolic);
      ((TransformTool) outputs[0]).locked =
        (geometry instanceof Elliptic);
    }

    if (pointPairCount == 7) {
      outputs = new PGElement[] {
        new TwoTransformElement()
      };

      circleStartTransform = ((TwoTransformElement) outputs[0]).getShadowStyle();
      circleEndTransform = ((TwoTransformElement) outputs[0]).getFillStyle();
      outputs[0].algorithm = this;

      ((TransformTool) outputs[0]).selectable = true;
    }
    return outputs;
  }

  /**
   * Depends on pointPairCount from an earlier isComplete call; each mode passes the first element
   * of its kind to setOutput.
   */
  public void buildFrom(ConstructionInput input) {
    if (pointPairCount == 5)
      setOutput(new PGElement[] {
        input.getLine(0)
      });
    if (pointPairCount == 6)
      setOutput(new PGElement[] {
        input.getPoint(0)
      });
    if (pointPairCount == 7)
      setOutput(new PGElement[] {
        input.getCircle(0)
      });
  }

  /**
   * True only for exactly one element of one kind, and sets pointPairCount as a side effect: one
   * line alone gives 5, while one point plus one line gives false and leaves the mode unchanged.
   */
  public boolean isComplete(ConstructionInput input) {
    if (input.getLineCount() == 1
      && input.getPointCount() == 0
      && input.getCircleCount() == 0) {
      pointPairCount = 5;
      return true;
    } else if (
      input.getPointCount() == 1
        && input.getLineCount() == 0
        && input.getCircleCount() == 0) {
      pointPairCount = 6;
      return true;
    } else if (
      input.getPointCount() == 0
        && input.getLineCount() == 0
        && input.getCircleCount() == 1) {
      pointPairCount = 7;
      return true;
    } else
      return false;
  }

  /**
   * Vertex tables for the icon shapes; each mirrored table is its plain table negated entry by
   * entry.
   */
  public static final int outlineX[] = { 0, 0, 10, 10, 3, 3, 8, 8, 3, 3, 0 };
  public static final int mirroredOutlineX[] = {
    0,
    0,
    -10,
    -10,
    -3,
    -3,
    -8,
    -8,
    -3,
    -3,
    0 };

  public static final int outlineY[] = { 1, 15, 15, 12, 12, 9, 9, 6, 6, 1, 1 };
  public static final int mirroredOutlineY[] =
    { -1, -15, -15, -12, -12, -9, -9, -6, -6, -1, -1 };

  /**
   * Fill tables A and B are two parts of the outlined shape, and C and D the same with both
   * coordinates negated; the last vertex repeats the first, giving 7 entries each.
   */
  public static final int fillXA[] = { 0, 8, 8, 3, 3, 0, 0 };
  public static final int fillYA[] = { 9, 9, 6, 6, 1, 1, 9 };
  public static final int fillXB[] = { 0, 10, 10, 3, 3, 0, 0 };
  public static final int fillYB[] = { 15, 15, 12, 12, 9, 9, 15 };

  public static final int fillXC[] = { 0, -8, -8, -3, -3, 0, 0 };
  public static final int fillYC[] = { -9, -9, -6, -6, -1, -1, -9 };
  public static final int fillXD[] = { 0, -10, -10, -3, -3, 0, 0 };
  public static final int fillYD[] = { -15, -15, -12, -12, -9, -9, -15 };

  /**
   * Vertex counts for fillPolygon and drawPolygon; they must not exceed the table lengths of 11
   * and 7.
   */
  public int outlineCount = 11;
  public int fillCountA = 7;
  public int fillCountB = 7;

  /**
   * Draws the fills and outline once at (x+8, y+20) and once at (x+42, y+20), undoing each
   * translate right away so later draws and the caller keep the original origin.
   */
  public void drawPointIcon(Graphics g, int x, int y, Canvas motor) {
    g.setColor(motor.colors.shade(0.5));
    g.translate(x + 8, y + 20);
    g.fillPolygon(fillXA, fillYC, fillCountA);
    g.fillPolygon(fillXB, fillYD, fillCountB);
    g.translate(-x - 8, -y - 20);

    g.translate(x + 42, y + 20);
    g.fillPolygon(fillXC, fillYC, fillCountA);
    g.fillPolygon(fillXD, fillYD, fillCountB);
    g.translate(-x - 42, -y - 20);

    g.setColor(motor.colors.tint(0.8));
    g.translate(x + 8, y + 20);
    g.drawPolygon(outlineX, mirroredOutlineY, outlineCount);
    g.translate(-x - 8, -y - 20);

    g.translate(x + 42, y + 20);
    g.drawPolygon(mirroredOutlineX, mirroredOutlineY, outlineCount);
    g.translate(-x - 42, -y - 20);
    drawPointBars(x + 25, y + 4, inputs[0], motor, g);
    drawLabel(x + 8, y + 23, inputs[0], motor, g);
  }

  /**
   * Like drawPointIcon, but the right shape sits at (x+44, y+4) and uses the upward Y tables, and
   * the input is drawn as a circle.
   */
  public void drawLineIcon(Graphics g, int x, int y, Canvas motor) {
    g.setColor(motor.colors.shade(0.5));
    g.translate(x + 6, y + 20);
    g.fillPolygon(fillXA, fillYC, fillCountA);
    g.fillPolygon(fillXB, fillYD, fillCountB);
    g.translate(-x - 6, -y - 20);

    g.translate(x + 44, y + 4);
    g.fillPolygon(fillXC, fillYA, fillCountA);
    g.fillPolygon(fillXD, fillYB, fillCountB);
    g.translate(-x - 44, -y - 4);

    g.setColor(motor.colors.tint(0.8));
    g.translate(x + 6, y + 20);
    g.drawPolygon(outlineX, mirroredOutlineY, outlineCount);
    g.translate(-x - 6, -y - 20);

    g.translate(x + 44, y + 4);
    g.drawPolygon(mirroredOutlineX, outlineY, outlineCount);
    g.translate(-x - 44, -y - 4);

    // The cast to PointValue holds in mode 6, the only mode in which drawTo calls this method.
    drawCircle(x + 25, y + 12, (PointValue) inputs[0], motor, g, 4);
    drawLabel(x + 8, y + 23, inputs[0], motor, g);
  }

  public void drawTo(Graphics g, int x, int y, Canvas motor) {
    if (pointPairCount == 5 || pointPairCount == 7)
      drawPointIcon(g, x, y, motor);
    if (pointPairCount == 6)
      drawLineIcon(g, x, y, motor);
  }

  public void draw(Graphics g, int x, int y, Canvas motor) {
    drawTo(g, x, y, motor);
  }

}
