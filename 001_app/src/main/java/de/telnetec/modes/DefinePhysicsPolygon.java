/*
 * Turns a finished polygon sequence into a physics region. It inserts the sequence outputs, styles
 * the first one and attaches a PhysicsRegion to it, taking the construction's gravity. It then
 * registers the region and replaces the sequence with a fresh instance for the next polygon.
 */
package de.telnetec.modes;

import app.ui.PolygonElement;
import app.ui.Selection2;

import de.telnetec.algorithms.DefinableSequence;
import de.telnetec.animations.PhysicsRegion;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public final class DefinePhysicsPolygon extends DefineSequence {

  /**
   * Only algorithms.Poly is accepted as a parameter class.
   */
  private final static String[] legalParameterList = {
      "algorithms.Poly"
  };

  /**
   * @return the list of legal parameter classes
   */
  public static String[] legalParameters() {
    return legalParameterList;
  }

  public void finishSequence() {
    previewPolygon = null;
    activeTool.bindTo(this);
    super.sequence.setPointList(this.pointList);
    super.sequence.getDependents();
    super.sequence.prepareRender();
    super.sequence.notifyChanged();
    super.sequence.getOrder();
    PGElement elements[] = super.sequence.getOutput();

    Vector orig = new Vector();

    for (int i = 0; i < elements.length; i++) {
      dispatcher.insertElement(elements[i]);
      orig.add(elements[i]);
    }

    // elements[0] is styled here and must be a PolygonElement for the cast in attachTo.
    elements[0].getStyle().setLineStyle(13);
    elements[0].getStyle().setBorderStyle(4);
    elements[0].getStyle().setFillStyle(1);

    PhysicsRegion pr = new PhysicsRegion();
    pr.setDispatcher(dispatcher);
    elements[0].setPhysics(pr);
    dispatcher.canvas.setElements(orig);
    pr.attachTo((PolygonElement) elements[0]);
    pr.gravity = dispatcher.construction.gravity;

    dispatcher.construction.addRegion(pr, 2);
    try {
      // The new sequence comes from sequenceClass; if creating it throws, the stack trace is
      // printed and the old sequence gets the new state.
      super.sequence = (DefinableSequence) sequenceClass.newInstance();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    super.sequence.setValue(dispatcher.construction.getCurrentState());
    dispatcher.undoManager.addAction((Selection2) null);
    Dispatcher.current.setDispatcher(dispatcher);
  }

}
