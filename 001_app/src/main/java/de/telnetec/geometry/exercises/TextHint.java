/*
 * Exercise step that shows a fixed text as its hint and counts as done once that hint has been
 * shown. hintAction displays the text and sets the done flag, and isDone returns that flag. reset
 * clears the flag, so the text must be shown again before the step counts as done.
 */
package de.telnetec.geometry.exercises;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.ExerciseStep;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.RgbColorType;
import app.ui.Strings;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;

import java.util.Vector;

public class TextHint extends ExerciseStep {

  private String text = "";
  /**
   * Set only by hintAction and cleared by reset.
   */
  private boolean done;
  
  private static Vector properties = new Vector();
  public static final Attribute TEXT_PROPERTY = new RgbColorType(19, 0, 20, 257);
  static {
    ExerciseStep.registerTypes(properties);
    properties.add(TEXT_PROPERTY);
  }
  
  public Vector getAttributeList() {return properties;}
  
  public TextHint() {
    super(Strings.lookup("exercise.text"));
  }
  
  public TextHint(String aName, String theText) {
    super(aName);
    text = theText;
  }
  
  public void render(Attribute key, ValueSource value)
  throws IllegalValueException, ConstraintException {
    switch (key.getBottom()) {
      case 257: text = value.asString(); break;
    
      default: super.render(key, value);
    }
  }

  public Object evaluate(Attribute what, Formatter format)
  throws ConstraintException {
    switch (what.getBottom()) {
      case 257: return text; 
      default: return super.evaluate(what,format);
    }
  }
  
  public boolean isDone() {return done;}
  
  public void onCompleted() {
    
  }
  
  public void hintAction() {
    System.out.println("hintAction "+this);
    System.out.println("text = "+text);
    // Message kind 0 once the step is completed, 2 before.
    owner.showMessage(text,
    isCompleted() ? 0 : 2);
    done = true;
  }  

  /**
   * The step is listed by its own text.
   */
  public String getTypeName() { return this.text; }

  public void reset() {
    done = false;
  }

  public void setText(StringPGPair text) {
    this.text = text.text;
  }
}
