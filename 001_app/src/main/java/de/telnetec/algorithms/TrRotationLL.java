/*
 * Builds a motion as the product of two mirror-like maps, one in a line derived from the third
 * input and one in an input line. setOutput orders the two lines by orientation, then calls
 * prepareRender twice: the first pass gives a trial line so a determinant test can set flipped,
 * and the second gives the final candidate lines start and end through the axis point.
 * assignOutputs picks one candidate by direction and calls computeRotationMatrices, which combines
 * two computeRotationMotion results into forwardTransform and backwardTransform, the style objects
 * of the MatrixFormula from getDependencies. getDependencies must run before prepareRender, since
 * it allocates the vectors written there.
 */
package de.telnetec.algorithms;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.PolygonElement;
import app.ui.PointValue;
import app.ui.BasisMode;
import app.ui.MatrixFormula;
import app.ui.ConstructionInput;
import app.ui.ConicAlgorithm;
import app.ui.TransformTool;
import app.ui.GraphicsDrawable;
import app.ui.LineElement;
import app.ui.ConicData;
import app.ui.Drawable3;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Font;
import java.awt.Graphics;

// Rotation about a point that takes the first input line to the second.
public class TrRotationLL extends ConicAlgorithm implements Definable, GraphicsDrawable, Drawable3 {

  /**
   * The third input; its coordinates are copied into axisVec at the start of every prepareRender.
   */
  public PointValue axisLine;
  /**
   * firstCenter and secondCenter reference the coordinates of the two input lines after setOutput
   * orders them; rotatedFirst and rotatedSecond are helper vectors built from axisVec.
   */
  public Vec firstCenter, secondCenter, rotatedFirst, rotatedSecond, axisVec;
  public LineElement firstPoint, secondPoint;
  
  /**
   * motion holds geometry.getInverse() and is used only outside Euclidean geometry to derive the
   * helper vectors.
   */
  public ConicData forwardTransform, backwardTransform, motion;

/**
 * Negates crossE in prepareRender, which exchanges the two candidate lines; chosen in setOutput.
 */
private boolean flipped;

private Complex crossA = new Complex();
private Complex crossB = new Complex();
private Complex crossC = new Complex();
private Complex crossD = new Complex();
private Complex crossE = new Complex();
private Complex crossF = new Complex();
private Complex crossG = new Complex();
private Complex crossH = new Complex();

private Complex crossI = new Complex();
private Complex crossJ = new Complex();
private Complex crossK = new Complex();

private Vec tempX = new Vec();
private Vec tempY = new Vec();
private Vec tempZ = new Vec();
private Vec tempA = new Vec();

/**
 * Finds two lines through the axis point as the helper vectors weighted by square roots of
 * determinants, then rebuilds the shorter one from the input line coordinates.
 */
public void prepareRender() {

  axisVec
    .assign(((PGFlatElement) axisLine).coord);

  if (geometry instanceof Euclidean) {
    rotatedFirst.setCross(
      axisVec,
      ((Euclidean) geometry).getPosition());
    rotatedSecond.setCross(
      axisVec,
      ((Euclidean) geometry).getDirection());
  }
  else
    motion.decomposeTriple(
      axisVec,
      rotatedFirst,
      rotatedSecond);

  rotatedFirst
    .normalize();
  rotatedSecond
    .normalize();

  // Each determinant pairs the axis with one input line and one helper vector, e.g. crossA uses
  // firstCenter with rotatedFirst and crossD uses secondCenter with rotatedSecond.
  crossA.setDeterminant(axisVec, firstCenter, rotatedFirst);
  crossC.setDeterminant(axisVec, firstCenter, rotatedSecond);
  crossB.setDeterminant(axisVec, secondCenter, rotatedFirst);
  crossD.setDeterminant(axisVec, secondCenter, rotatedSecond);

  // crossE = sqrt(crossD·crossC) and crossF = sqrt(crossB·crossA); being complex, the roots stay
  // defined when a product is negative.
  crossE
    .assign(crossD)
    .multiply(crossC)
    .sqrt();
  crossF
    .assign(crossB)
    .multiply(crossA)
    .sqrt();

  if (flipped) crossE.negate();

  tempA
    .assign(rotatedFirst)
    .scale(crossE);

  tempZ
    .assign(rotatedSecond)
    .scale(crossF);

  // two candidate lines through the axis point
  start     
    .assign(tempA)
    .add(tempZ);
  // end = crossE·rotatedFirst minus crossF·rotatedSecond, the partner of start with the opposite
  // sign on the second term.
  end     
    .assign(tempA)
    .subtract(tempZ);

  // The shorter candidate becomes firstCenter·det(axis, secondCenter, longer) plus
  // secondCenter·det(axis, firstCenter, longer); e.g. if start is shorter it is rebuilt from end.
  if (start.norm() < end.norm()) {
    crossI.setDeterminant(axisVec, secondCenter, end);
    crossJ.setDeterminant(axisVec, firstCenter, end);
  
    tempY
      .assign(firstCenter)
      .scale(crossI);
    tempX
      .assign(secondCenter)
      .scale(crossJ);
      
    start.assign(tempY)
      .add(tempX);
  } else {
    crossI.setDeterminant(axisVec, secondCenter, start);
    crossJ.setDeterminant(axisVec, firstCenter, start);
  
    tempY
      .assign(firstCenter)
      .scale(crossI);
    tempX
      .assign(secondCenter)
      .scale(crossJ);
      
    end.assign(tempY)
      .add(tempX);
  }

  // The lines are compared and split with absolute tolerances, so they are taken at unit length.
  start.normalize();
  end.normalize();
  start.setFlags(0);
  end.setFlags(0);
}

public Vec startVecF = new Vec();
public Vec startVecG = new Vec();

public void invalidate() {
  mid.assign(startVecF);
  other.assign(startVecG);
}

/**
 * direction 0 takes start as the chosen line and 1 takes end; any other value leaves startVecF and
 * startVecG unchanged, and the matrices are rebuilt in every case.
 */
public void assignOutputs() {
  if (direction == 0) {
    startVecF.assign(start);
    startVecG.assign(end);
  }
  if (direction == 1) {
    startVecF.assign(end);
    startVecG.assign(start);
  }

  computeRotationMatrices();
}

public Vec stepH = new Vec();
public Vec stepI = new Vec();
public Vec stepJ = new Vec();
public Vec stepK = new Vec();
public Vec stepL = new Vec();
public Vec stepM = new Vec();
public Vec stepN = new Vec();
public Vec stepO = new Vec();
public Vec stepP = new Vec();

public Vec offsetU = new Vec();
public Vec offsetV = new Vec();
public Vec offsetW = new Vec();

public ConicData resultMotion = new ConicData();
private Vec scratchVec = new Vec();
private ConicData scratchMotion = new ConicData();

public ConicData motionC = new ConicData();
public ConicData motionD = new ConicData();

// projective map taking the four given points to the standard frame
public void computeMotion(
  Vec firstPair,
  Vec secondPair,
  Vec thirdPair,
  Vec fourthPair,
  ConicData motionMatrix) {

  // Taking the fourth point through the adjugate of the three-point frame gives one weight per
  // frame vector; scaling the frame by those weights and inverting again fixes each vector's free
  // scale so the fourth point is matched too.
  scratchMotion
    .assignTo(firstPair, secondPair, thirdPair);
  motionMatrix
    .setToAdjugate(scratchMotion);

  scratchVec
    .assign(fourthPair)
    .transformRow(motionMatrix);

  scratchMotion
    .scaleColumns(scratchVec);
  scratchMotion
    .setToAdjugate(scratchMotion);

  motionMatrix
    .multiply(scratchMotion);

  motionMatrix.normalize();
}

/**
 * Builds a map that fixes two points on the given line and swaps a third pair, as TrReflection
 * does for an input line; forwardMatrix gets the map and backwardMatrix its inverse up to scale.
 */
public void computeRotationMotion(Vec rotationCenter, ConicData forwardMatrix,
  ConicData backwardMatrix) {
  // two random lines through the center
  offsetU.randomize();
  offsetV.randomize();

  // Cross products of the line with random vectors give two points on it.
  stepH
    .setCross(rotationCenter, offsetU)
    .rescale();
  stepI
    .setCross(rotationCenter, offsetV)
    .rescale();

  stepP     
    .assign(stepH)
    .add(stepI)
    .normalize();
  stepM     
    .assign(stepI);
  stepL     
    .assign(stepH);
  geometry.transform(rotationCenter, stepP, offsetW);
  geometry.transformTo(stepP, stepI, resultMotion);

  resultMotion
    .normalize();

  resultMotion.decomposeTriple(offsetW, stepJ, stepN);

  stepJ.normalize();
  stepN.normalize();
  stepK     
    .assign(stepN);
  stepO     
    .assign(stepJ);

  computeMotion(stepH, stepI, stepJ, stepK, motionC);
  computeMotion(stepL, stepM, stepN, stepO, motionD);

  // The adjugate inverts motionD up to scale before it is multiplied in.
  motionD
    .setToAdjugate(motionD)
    .swapBlocks();

  forwardMatrix
    .copyFrom(motionC);
  forwardMatrix
    .normalize();
  forwardMatrix
    .multiply(motionD)
    .normalize();

  backwardMatrix
    .setToAdjugate(forwardMatrix)
    .normalize();
  // The frames act on row vectors; the motion is kept in the column form that its users apply
  // (M·p), so that the product of two motions applies the right one first.
  forwardMatrix.transpose();
  backwardMatrix.transpose();
}

public ConicData startForward = new ConicData();
public ConicData startBackward = new ConicData();
public ConicData centerForward = new ConicData();
public ConicData centerBackward = new ConicData();

/**
 * forward = centerForward·startForward, so with column vectors the map for startVecF acts first;
 * backward = startBackward·centerBackward, because (C·S)^-1 = S^-1·C^-1.
 */
public void computeRotationMatrices() {
  computeRotationMotion(startVecF, startForward, startBackward);
  if (orientation == -1)
    computeRotationMotion(firstCenter, centerForward, centerBackward);
  else
    computeRotationMotion(secondCenter, centerForward, centerBackward);
  forwardTransform
    .copyFrom(centerForward)
    .multiply(startForward);
  backwardTransform
    .copyFrom(startBackward)
    .multiply(centerBackward);
  forwardTransform.normalize();
  backwardTransform.normalize();
}


  /**
   * 1 swaps the input lines in setOutput; in computeRotationMatrices -1 selects firstCenter as the
   * second mirror, and any other value selects secondCenter.
   */
  public int orientation = 1;


  public void setOutput(PGElement[] input) {
    super.setOutput(input);
    try {     
      // Keeps firstPoint when it is still inputs[0]; otherwise the second input becomes firstPoint
      // and the first becomes secondPoint.
      if (inputs[0] == firstPoint)
        secondPoint = (LineElement) inputs[1];
      else {
        firstPoint = (LineElement) inputs[1];
        secondPoint = (LineElement) inputs[0];
      }
      if (orientation == 1) {
        LineElement swap = firstPoint;
        firstPoint = secondPoint;
        secondPoint = swap;
      }

      firstCenter = ((PGFlatElement) firstPoint).coord;
      secondCenter = ((PGFlatElement) secondPoint).coord;

      motion = geometry.getInverse();
      
      axisLine = (PointValue) inputs[2];
      flipped = false;

      // axisVec and the helper vectors are allocated in getDependencies; null here means it has
      // not run yet.
      if (axisVec == null) {
        getDependents();
      }

      prepareRender();
      getOrder();

      // Product of three determinants against Vec.REFERENCE: each input line with start, and the
      // two lines together; its sign sets flipped.
      crossA
        .setDeterminant(Vec.REFERENCE, firstCenter, start);
      crossB
        .setDeterminant(Vec.REFERENCE, secondCenter, start);
      crossC
        .setDeterminant(Vec.REFERENCE, firstCenter, secondCenter);

      crossA
        .multiply(crossB)
        .multiply(crossC);

      // A squared real part below 1e-20, that is |re| below 1e-10, counts as zero and falls back
      // to the side of Vec.REFERENCE on which start lies.
      if (crossA.re * crossA.re < 1e-20) {
        flipped = start.isPositiveTo(Vec.REFERENCE);
      } else
        flipped = (crossA.re < 0);

      prepareRender();
      getOrder();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Binds forwardTransform and backwardTransform to the new MatrixFormula's style objects and
   * allocates the vectors that prepareRender fills; active is set only for a valid BasisMode
   * geometry.
   */
  public PGElement[] getDependencies() {
    outputs = new PGElement[] {
      new MatrixFormula()
    };

    forwardTransform = ((TransformTool) outputs[0]).getLabelStyle();
    backwardTransform = ((TransformTool) outputs[0]).getStrokeStyle();
    outputs[0].algorithm = this;

          axisVec = new Vec();
          rotatedFirst = new Vec();
          rotatedSecond = new Vec();

    ((TransformTool) outputs[0]).active =
        ((geometry instanceof BasisMode)
      && (((BasisMode) geometry).isValid()));
    ((TransformTool) outputs[0]).visible =
        (geometry instanceof Hyperbolic);
    ((TransformTool) outputs[0]).locked =
        (geometry instanceof Elliptic);

    return outputs;
  }

  /**
   * Returns 1 once more than one element of any kind is selected, e.g. two lines give 2 > 1;
   * otherwise 0.
   */
  public int nextStep(ConstructionInput input) {
    if (input.getPointCount()
      + input.getLineCount()
      + input.getCircleCount()
      > 1)
      return 1;
    return 0;
  }

  /**
   * Passes the first two lines and the first point in that order, matching the inputs[2] cast in
   * setOutput.
   */
  public void buildFrom(ConstructionInput input) {
    setOutput(new PGElement[] {
      input.getLine(0),
      input.getLine(1),
      input.getPoint(0)
    });
  }

  public boolean isComplete(ConstructionInput input) {
    return (input.getLineCount() == 2);
  }

  /**
   * Draws "first->second" from the two labels and a fixed tag above it, then restores the caller's
   * font.
   */
  private void drawNamedLabel(int x, int y, LineElement forward, LineElement backward, Canvas motor, Graphics g) {
    Font saveFont = g.getFont();
    g.setFont(Fonts.tinyFont);
    g.setColor(motor.theme.getForeground());

    g.drawString(
      forward.label + "->" + backward.label,
      x - 6,
      y + 14);

    g.setFont(Fonts.tiny2Font);
    g.setColor(motor.colors.shade(0.8));
    g.drawString("ROT", x + 10, y + 4);
    g.setFont(saveFont);
  }

  public void drawTo(Graphics g, int x, int y, Canvas motor) {
    g.setColor(motor.colors.shade(0.8));

    drawNamedLabel(
      x + 8,
      y + 10,
      (LineElement) inputs[0],
      (LineElement) inputs[1],
      motor,
      g);
  }

  /**
   * Same as drawTo but with the labels reversed, so it shows second->first.
   */
  public void draw(Graphics g, int x, int y, Canvas motor) {
    g.setColor(motor.colors.shade(0.8));

    drawNamedLabel(
      x + 8,
      y + 10,
      (LineElement) inputs[1],
      (LineElement) inputs[0],
      motor,
      g);
  }

}
