/*
 * Defines a rotation from two picked lines. While the first line is held, each mouse move takes
 * the line under the cursor as the second one, lets the RotationPainter preview the result, and
 * stores the orientation it returns. A release that completes the input builds the lines' meeting
 * point and hands the lines, that point and the stored orientation to a TrRotationLL. Its first
 * output element is added, and a new TrRotationLL is prepared for the next rotation.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.Messages;
import app.ui.ConstructionInput;
import app.ui.ElementList2;
import app.ui.LineElement;
import app.ui.PointValue;
import app.ui.RotationPainter;
import app.ui.Selection2;
import app.ui.Strings;
import app.ui.Tool;

import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.TrRotationLL;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public final class DefineRotationLL extends Tool {
  public RotationPainter rotation = new RotationPainter();
  private LineElement firstSelection, secondSelection;
  private int rotationResult;
  private Vec firstPos = new Vec(), mousePos = new Vec();
  public ElementList2 selection;
  public TrRotationLL rotationTransform;
  
  public void clearSelection() {
    super.clearSelection();
    selection = dispatcher.elementList;
    dispatcher.session.refresh();
    firstSelection = null;
    secondSelection = null;
    // A fresh transform for each cycle; its nextStep supplies the suffix of the status message
    // key.
    rotationTransform = new TrRotationLL();
    rotationTransform.setValue(dispatcher.construction.getCurrentState());
    dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+((TrRotationLL)rotationTransform).nextStep(dispatcher.construction.construction.current())));
    Dispatcher.instance.update(dispatcher);
    rotation.setActive(true);
  }
  
  public void onMouseReleased(MouseEvent e, Vec v, Canvas c) {
    c.drawPreviewed(selection, e.getX(), e.getY());
    
    ConstructionInput currentConstruction;
    dispatcher.construction.selectElements(selection);
    
    // Remove excess selection
    while (selection.size()>1) {
      PGElement p = selection.get(0);
      dispatcher.construction.selectElement(p, false);
      selection.remove(p);
    }
    
    if (selection.getElementCount()==1) {
      if (firstSelection==null) {
        firstSelection = selection.getLine(0);
        // The clicked screen position becomes a Vec that later serves as the preview's start
        // point.
        c.persistence.projectAt((double)e.getX(), (double)e.getY(), firstPos);
      }
      else {
        secondSelection = selection.getLine(0);
        c.persistence.projectAt((double)e.getX(), (double)e.getY(), mousePos);
        
        // If the second selection corresponds to the first, we simply cancel
        if (firstSelection==secondSelection) {
          firstSelection=null;
          secondSelection=null;
          c.removeDrawable(rotation);
        }
      }
    }
    
    currentConstruction = dispatcher.construction.construction.current();
    // Completion is judged on the construction's current input rather than on firstSelection and
    // secondSelection.
    if (selection.getElementCount()==1 && ((TrRotationLL)rotationTransform).isComplete(currentConstruction)) {
      
      // Construct the intersection point
      dispatcher.session.refresh();
      // The meet of the input's two lines is appended to that input, so buildFrom gets both lines
      // and their intersection.
      PGElement meet = (PGElement)dispatcher.createElement(
        new Meet(),
        new PGElement[] { currentConstruction.getLine(0), currentConstruction.getLine(1) },
        false
        );
      
      // Create the output elements
      currentConstruction.add(meet);
      ((TrRotationLL)rotationTransform).orientation = rotationResult;
      ((TrRotationLL)rotationTransform).buildFrom(currentConstruction);
      PGElement[] output = ((TrRotationLL)rotationTransform).getDependents();
      ((TrRotationLL)rotationTransform).prepareRender();
      ((TrRotationLL)rotationTransform).notifyChanged();
      ((TrRotationLL)rotationTransform).getOrder();
      
      // Add the first output element
      dispatcher.addElement(output[0]);
      
      // Reset
      rotationTransform = new TrRotationLL();
      rotationTransform.setValue(dispatcher.construction.getCurrentState());
      firstSelection=null;
      secondSelection=null;
      
      c.removeDrawable(rotation);
      dispatcher.undoManager.addAction((Selection2) null);
      Dispatcher.instance.update(dispatcher);
    }
    else {
      Dispatcher.instance.update(dispatcher);
    }
    // Both branches refresh the prompt, which after a completed rotation comes from the new
    // transform.
    dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+((TrRotationLL)rotationTransform).nextStep(currentConstruction)));
  }
  
  public void onMouseDragged(MouseEvent e, Vec v, Canvas c) {
  }
  
  public void onMouseMoved(MouseEvent e, Vec v, Canvas c) {
    c.drawPreviewed(selection, e.getX(), e.getY());
    
    if (firstSelection!=null) {
      // The first line is taken out of the hover selection, so hovering over it cannot make it the
      // second line.
      selection.remove(firstSelection);
      // Hovering over no line or over several lines drops the provisional second line and its
      // preview.
      if (selection.getElementCount()!=1) {
        if (secondSelection!=null) {
          secondSelection=null;
          c.removeDrawable(rotation);
        }
      }
      if (selection.getElementCount()==1) {
        secondSelection = selection.getLine(0);
      }
      
      if (firstSelection!=null && secondSelection!=null && firstSelection!=secondSelection) {
        c.persistence.projectAt((double)e.getX(), (double)e.getY(), mousePos);
        // The painter returns the rotation's orientation, which is kept for the release that
        // completes the rotation.
        rotationResult = rotation.prepare(c, firstSelection, secondSelection, firstPos, mousePos);
        
        c.addDrawable(rotation);
      }
    }
    Dispatcher.instance.update(dispatcher);
  }
  
  public void showTitle(Dispatcher dispatcher) {}
  
}
