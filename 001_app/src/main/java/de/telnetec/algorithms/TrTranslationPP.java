/*
 * Builds a projective translation that carries the first chosen point onto the second, and stores
 * it with its adjugate in the output element's slots. setElements binds the two point coordinates
 * and createElements makes the single transform output and its slots, and prepareRender needs both
 * before it can fill them. nextStep, isComplete and buildFrom handle choosing exactly two points,
 * and the icon methods draw an arrow between two point markers.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.PointValue;
import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.IconDrawable;
import app.ui.ConicData;
import app.ui.TransformElement;
import app.ui.TransformElementBase;
import app.ui.Stepper;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Font;
import java.awt.Graphics;

public class TrTranslationPP
extends Algorithm2
implements Definable, IconDrawable {
  public ConicData outputSlot;
  public ConicData auxSlot;
  public Vec firstPoint;
  public Vec secondPoint;
  /**
   * Scratch vector and matrix objects, overwritten on each prepareRender.
   */
  public Vec offsetVector = new Vec();
  public Vec translationVector = new Vec();
  public ConicData translationMatrix = new ConicData();

  public void prepareRender() {
    // Each point is scaled by the other's z, so the difference z1*p2 - z2*p1 is the translation
    // vector from the first point to the second, with z = 0.
    this.offsetVector.assign(this.firstPoint).multiply(this.secondPoint.zr, this.secondPoint.zi);
    // Example: p1 = (1, 2, 1) and p2 = (4, 6, 2) give an offset of (2, 4, 2) and a translation of
    // (2, 2, 0). That is the step (1, 1) from (1, 2) to (2, 3), times z1*z2 = 2.
    this.translationVector.assign(this.secondPoint).multiply(this.firstPoint.zr, this.firstPoint.zi).subtract(this.offsetVector);
    // The identity is scaled by z1*z2, the same factor, before the translation is added.
    this.outputSlot.copyFrom(ConicData.IDENTITY).multiplyByComplex(this.secondPoint.zr, this.secondPoint.zi).multiplyByComplex(this.firstPoint.zr, this.firstPoint.zi);
    // The two zero directions leave the first rows empty, so this matrix holds only the
    // translation vector.
    this.translationMatrix.setFromPoints(Vec.ZERO_DIR, Vec.ZERO_DIR, this.translationVector);
    // In the example, the sum before transposing is [[2,0,0],[0,2,0],[2,2,2]], and after
    // transposing it is [[2,0,2],[0,2,2],[0,0,2]], the translation by (1, 1) up to scale.
    this.outputSlot.compose(this.translationMatrix).normalize().transpose();
    // The adjugate is the reverse translation up to scale, so auxSlot maps the second point back
    // onto the first.
    this.auxSlot.setToAdjugate(this.outputSlot).normalize();
  }

  public void setElements(PGElement[] newElements) {
    super.inputs = (PGElement[])newElements.clone();
    // If an input is not a PointValue, the exception is printed and assignment stops there, so any
    // field not yet assigned keeps its earlier value.
    try {
      this.firstPoint = ((PointValue)super.inputs[0]).coord;
      this.secondPoint = ((PointValue)super.inputs[1]).coord;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PGElement[] createElements() {
    super.outputs = new PGElement[1];
    super.outputs[0] = new TransformElement();
    this.outputSlot = ((TransformElementBase)super.outputs[0]).createOutputSlot();
    this.auxSlot = ((TransformElementBase)super.outputs[0]).createAuxSlot();
    super.outputs[0].algorithm = this;
    ((TransformElementBase)super.outputs[0]).active = true;
    return super.outputs;
  }

  public int nextStep(ConstructionInput input) {
    // Returns 1 when no point is chosen, 2 after one point, and 0 once two or more are chosen.
    if (input.getPointCount() < 2) {
      return input.getPointCount() + 1;
    }
    return 0;
  }

  public void buildFrom(ConstructionInput input) {
    this.setOutput(new PGElement[]{input.getPoint(0), input.getPoint(1)});
  }

  /**
   * Three or more points do not count as complete.
   */
  public boolean isComplete(ConstructionInput input) {
    return input.getPointCount() == 2;
  }

  private void drawPointMarker(int cx, int cy, PointValue point, Canvas ctx, Graphics g) {
    Font prevFont = g.getFont();
    // An endIndex of 3 gives a 6-pixel oval centred on (cx, cy), and any value above 5 is drawn as
    // 10 pixels.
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
    g.setFont(prevFont);
  }

  public void drawIconForward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.palette.dimmed(0.8));
    // Three parallel lines form the shaft from x+17 to x+33, and six lines fan from x+27 to the
    // tip at x+33. The arrow therefore points from the first marker at x+8 to the second at x+42.
    g.drawLine(width + 17, height + 10, width + 33, height + 10);
    g.drawLine(width + 17, height + 11, width + 32, height + 11);
    g.drawLine(width + 17, height + 9, width + 32, height + 9);
    g.drawLine(width + 27, height + 6, width + 33, height + 10);
    g.drawLine(width + 27, height + 14, width + 33, height + 10);
    g.drawLine(width + 27, height + 7, width + 33, height + 10);
    g.drawLine(width + 27, height + 13, width + 33, height + 10);
    g.drawLine(width + 27, height + 8, width + 33, height + 10);
    g.drawLine(width + 27, height + 12, width + 33, height + 10);
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    this.drawPointMarker(width + 42, height + 10, (PointValue)super.inputs[1], ctx, g);
  }

  public void drawIconBackward(Graphics g, int width, int height, Canvas ctx) {
    g.setColor(ctx.palette.dimmed(0.8));
    // This mirrors the forward icon: the head's lines meet at x+17, so the arrow points back
    // toward the first point.
    g.drawLine(width + 17, height + 10, width + 33, height + 10);
    g.drawLine(width + 18, height + 11, width + 33, height + 11);
    g.drawLine(width + 18, height + 9, width + 33, height + 9);
    g.drawLine(width + 23, height + 6, width + 17, height + 10);
    g.drawLine(width + 23, height + 14, width + 17, height + 10);
    g.drawLine(width + 23, height + 7, width + 17, height + 10);
    g.drawLine(width + 23, height + 13, width + 17, height + 10);
    g.drawLine(width + 23, height + 8, width + 17, height + 10);
    g.drawLine(width + 23, height + 12, width + 17, height + 10);
    this.drawPointMarker(width + 8, height + 10, (PointValue)super.inputs[0], ctx, g);
    this.drawPointMarker(width + 42, height + 10, (PointValue)super.inputs[1], ctx, g);
  }
}
