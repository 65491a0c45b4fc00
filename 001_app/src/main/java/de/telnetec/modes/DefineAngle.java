/*
 * Builds an angle between two picked lines, together with their intersection point and a text
 * label. The first press fixes firstRay and the projected mouse position. Dragging over another
 * line sets secondRay, shows angleMarker and computes orientation from both positions. The next
 * press on a line then builds a Meet, an Angle and a Text, in that order. After a build the state
 * is reset with a fresh Angle, an undo entry is added, and the status shows the Angle's next step.
 */
package de.telnetec.modes;

import app.ui.Style;
import app.ui.Canvas;
import app.ui.Algorithm;
import app.ui.ConstructionInput;
import app.ui.I18n;
import app.ui.LabelPlacer;
import app.ui.LineElement;
import app.ui.PointElement;
import app.ui.PointValue;
import app.ui.Selection2;
import app.ui.ElementList2;
import app.ui.Tool;

import de.telnetec.algorithms.Angle;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public final class DefineAngle extends Tool {

  private Complex angleComplex = new Complex();
  private LineElement firstRay;
  private LineElement secondRay;
  public Style angleMarker = new Style();
  /**
   * Set by mouseDragged; a value of 1 swaps the two lines in the Angle's output.
   */
  public int orientation;
  /**
   * Model positions of the mouse at the first pick and at the current second pick, filled by
   * projectAt.
   */
  private Vec firstMousePos = new Vec();
  private Vec secondMousePos = new Vec();
  public ElementList2 selection;
  public Angle angleAlg;

  public void activate() {
    super.activate();
    dispatcher.controller.clearSelection();
    selection = dispatcher.elementList;
    firstRay = null;
    secondRay = null;
    angleAlg = new Angle();
    angleAlg.setValue(dispatcher.construction.getCurrentState());
    dispatcher.setStatus(
      I18n.text(keyPrefix() + angleAlg.nextStep(dispatcher.controller.getSelectedElements()))
    );
    Dispatcher.toolManager.setTool(dispatcher);
  }


  public void mousePressed(MouseEvent e, Vec mx, Canvas coords) {
    coords.pick(selection, e.getX(), e.getY());

    dispatcher.construction.selectElements(selection);

    // Keeps at most one point picked; points play no part in the build below.
    pruneSelection();
    if (selection.lineCount() >= 1) {
      if (firstRay == null) {
        firstRay = selection.getLine(0);
        coords.persistence.projectAt((double) e.getX(), (double) e.getY(), firstMousePos);
      } else {
        secondRay = selection.getLine(0);
        // Picking the first line again cancels both rays and hides the marker.
        if (firstRay == secondRay) {
          firstRay = null;
          secondRay = null;
          coords.markHide(angleMarker);
        } else {
          coords.persistence.projectAt((double) e.getX(), (double) e.getY(), secondMousePos);
        }
      }
    }

    ConstructionInput inputs = new ConstructionInput(2);
    // The build needs exactly one line under the cursor and a second ray, which may have been set
    // while dragging.
    if (selection.lineCount() == 1 && secondRay != null) {

      dispatcher.controller.clearSelection();
      Algorithm meet = new Meet();
      inputs.add(firstRay);
      inputs.add(secondRay);
      ((Definable) meet).buildFrom(inputs);
      PGElement[] res = meet.getDependents();
      meet.prepareRender();
      meet.notifyChanged();
      meet.getOrder();

      PointValue intersection = (PointValue) dispatcher.addElement(res[0]);

      if (res[0].getStyle() != null) {
        res[0].getStyle().setMode(0);
        res[0].getStyle().setFixed(false);
      }
      // The intersection's corner count plus 3, used only as the level for placing the label.
      int tlevel = intersection.getStyle().getCorners() + 3;

      inputs.add(intersection);

      // An orientation of 1 puts secondRay first in the Angle's inputs.
      if (orientation == 1)
        angleAlg.setOutput(new PGElement[] { secondRay, firstRay, intersection });
      else
        angleAlg.setOutput(new PGElement[] { firstRay, secondRay, intersection });

      PGElement[] result = angleAlg.getDependents();
      angleAlg.prepareRender();
      angleAlg.getOrder();

      // firstVec and secondVec are read after a first prepareRender and getOrder pass. The sign of
      // the cross product's imaginary part decides reversed, and the pass is run again with forced
      // set.
      angleComplex.setCross(Vec.UNIT_XY, angleAlg.firstVec, angleAlg.secondVec);
      angleAlg.reversed = angleComplex.im > 0;
      angleAlg.forced = true;
      angleAlg.prepareRender();
      angleAlg.notifyChanged();
      angleAlg.getOrder();

      PGElement angle = dispatcher.findInstance(result[0]);

      Text t = new Text();
      PGElement[] tres = t.getDependents();

      tres[0].attachTo(dispatcher);

      // Embeds the labels of the two lines and of the angle in the markup that Text reads.
      t.setText("<)" + "@$\"" + firstRay.label + "\"" + "@$\"" + secondRay.label
          + "\"" + "= @#\"" + angle.label + "\"");

      LabelPlacer.place(t.getOutputLabel(), intersection, tlevel);

      t.prepareRender();
      dispatcher.findInstance(tres[0]);

      // A fresh Angle and cleared rays let the next press start a new angle.
      angleAlg = new Angle();
      angleAlg.setValue(dispatcher.construction.getCurrentState());
      firstRay = null;
      secondRay = null;

      coords.markHide(angleMarker);

      dispatcher.undoManager.addAction((Selection2) null);
      Dispatcher.toolManager.setTool(dispatcher);
    } else {
      Dispatcher.toolManager.setTool(dispatcher);
    }

    dispatcher.setStatus(I18n.text(keyPrefix() + angleAlg.nextStep(inputs)));
  }

  private void pruneSelection() {
    // Removes from the front, so the point at the highest index stays.
    while (selection.getPointCount() > 1) {
      PointElement pe = selection.getPoint(0);
      dispatcher.controller.setSelected(pe, false);
      selection.remove(pe);
    }
  }


  public void mouseDragged(MouseEvent e, Vec mx, Canvas coords) {
    coords.pick(selection, e.getX(), e.getY());

    if (firstRay != null) {
      // The first ray is taken out so that only a different line can become secondRay.
      selection.remove(firstRay);
      if (selection.lineCount() != 1 && secondRay != null) {
        secondRay = null;
        coords.markHide(angleMarker);
      }
      if (selection.lineCount() == 1) {
        secondRay = selection.getLine(0);
        coords.markShow(angleMarker);
      }

      // Orientation is recomputed on every drag step from the first and current mouse positions.
      if (secondRay != null && firstRay != secondRay) {
        coords.persistence.projectAt((double) e.getX(), (double) e.getY(), secondMousePos);
        orientation =
          angleMarker.computeOrientation(
            coords,
            firstRay,
            secondRay,
            firstMousePos,
            secondMousePos);
      }
    }

    Dispatcher.toolManager.setTool(dispatcher);
  }

  public void mouseReleased(MouseEvent e, Vec mx, Canvas coords) {
  }

  public void attach(Dispatcher d) {
  }

}
