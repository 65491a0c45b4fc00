/*
 * Exercise step that is complete when a stored set of construction elements is all selected. The
 * set is filled from the document's current selection (button code 259), from a script call to
 * setElements, or from the constructor. Code 260 pushes the set back as the document's selection.
 * hintAction shows the hint text and highlights each stored element not yet selected, while
 * onCompleted shows the success text; both choose the message kind from isCompleted.
 */
package de.telnetec.geometry.exercises;

import app.ui.Attribute;
import app.ui.ButtonElement;
import app.ui.ConstraintException;
import app.ui.ConstructionInput;
import app.ui.ScriptUtils;
import app.ui.ExerciseStep;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.RgbColorType;
import app.ui.Strings;
import app.ui.ValueSource;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

public class ElementHint extends ExerciseStep {

  /**
   * Elements the learner must select; isDone, hintAction, isPending and getTypeName all read this
   * set.
   */
  private ConstructionInput elements = new ConstructionInput();
  private String hintText = "";
  private String successText = "";
  
  private static Vector properties = new Vector();
  public static final Attribute HINT_TEXT_PROPERTY = new RgbColorType(19, 0, 20, 255);
  public static final Attribute SUCCESS_TEXT_PROPERTY = new RgbColorType(19, 0, 30, 256);
  public static final Attribute GET_SELECTION_PROPERTY = 
  new ButtonElement(19, 1, 10, 259, "step.getselection", null);
  public static final Attribute SET_SELECTION_PROPERTY = 
  new ButtonElement(19, 1, 20, 260, "step.setselection", null);
  static {
    ExerciseStep.registerTypes(properties);
    properties.add(HINT_TEXT_PROPERTY);
    properties.add(GET_SELECTION_PROPERTY);
    properties.add(SET_SELECTION_PROPERTY);
    properties.add(SUCCESS_TEXT_PROPERTY);
  }
    
  public Vector getAttributeList() {return properties;}
  
  public void render(Attribute key, ValueSource value)
  throws IllegalValueException, ConstraintException {
    switch (key.getBottom()) {
      case 255: hintText = value.asString(); break;
      case 256: successText = value.asString(); break; 
      
      // Replaces the stored set with the elements currently selected in the owner's document, in
      // selection order.
      case 259: {
        elements.clear();
        ArrayList selectedElements = owner.getDocument().construction.getSelected();
        for (int i=0;i<selectedElements.size(); i++) {
          PGElement el = (PGElement)selectedElements.get(i);
          elements.add(el);
        }
      }
      break;
      
      case 260: {
        // Makes the stored set the document's selection, so an author can see which elements the
        // step expects.
        owner.getDocument().construction.selectSet(elements);
      }
      break;
      
      default: super.render(key, value);
    }
  }

  public Object evaluate(Attribute what, Formatter format)
  throws ConstraintException {
    switch (what.getBottom()) {
      case 255: return hintText; 
      case 256: return successText; 
      // The two button attributes hold no stored value, so they report Boolean.TRUE.
      case 259:
      case 260: 
        return Boolean.TRUE;
      default: return super.evaluate(what,format);
    }
  }

  public ElementHint() {
    super(Strings.lookup("exercise.elementhint"));
  }
  
  public String getTypeName() {return elements.toTupleString();}

  public void save(PrintWriter out) {
    ScriptUtils.writeCall(out, "setElements", elements);
  }
  
  public void setCompleted(boolean b) {
    super.setCompleted(b);
  }
  public void setElements(Vector ve) {
    // Each entry must be a StringPGPair, and its element, not its text, is stored. Clearing first
    // means a call replaces the set rather than extending it.
    elements.clear();
    for (int i=0; i<ve.size(); i++) {
      StringPGPair pge = (StringPGPair)ve.elementAt(i);
      elements.add(pge.element);
    }
  }
  /**
   * Nothing needs clearing here: completion is read from the live selection state each time isDone
   * runs.
   */
  public void reset() {
  }

  public void setHintText(StringPGPair text) {
    hintText = text.text;
  }
  public void setSuccessText(StringPGPair text) {
    successText = text.text;
  }
   
  public ElementHint(String aName, ConstructionInput elements, 
  String hintText, String successText) {
    super(aName);
    // The given ConstructionInput object becomes this step's set, in place of the default empty
    // one.
    this.elements = elements;
    this.hintText = hintText;
    this.successText = successText;
  }
  
  public boolean isDone() {
    // An empty set counts as done at once, because the loop has nothing to reject.
    for (int i=0; i<elements.getElementCount(); i++) {
      PGElement e = (PGElement)elements.getElementAt(i);
      if (!e.selected) return false;
    }
    return true;
  }
  public void onCompleted() {
    owner.showMessage(successText, 
    isCompleted() ? 5 : 4);
  }
  
  public void hintAction() {
    System.out.println("hintaction "+this);
    System.out.println("elements = "+elements);
    owner.showMessage(hintText,
    isCompleted() ? 3 : 1);
    // Only the elements still unselected are highlighted, which points the learner to what is
    // left.
    for (int i=0; i<elements.getElementCount(); i++) {
      PGElement e = (PGElement)elements.getElementAt(i);
      if (!e.selected) owner.highlight(e);
    }
  }  
  public boolean isPending(PGElement el) {
    // True for any element outside the stored set.
    return !elements.contains(el);
  }
  


  
}
