/*
 * Exercise step that completes once a set time has passed since it was first activated, and whose
 * hint shows a message with the seconds remaining. activate stamps the start time, and isDone and
 * hintAction measure against it. reset returns the step to its unarmed state, so the next activate
 * starts a fresh countdown. The duration and message are edited through render and read back
 * through evaluate.
 */
package de.telnetec.geometry.exercises;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.DoubleRange;
import app.ui.ExerciseStep;
import app.ui.FileOps;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.RgbColorType;
import app.ui.Strings;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;

import java.util.Vector;

public class DelayStep extends ExerciseStep {

  /**
   * Duration in seconds. It is 15 unless set by the constructor, by render (code 253) or by
   * setWait.
   */
  private double wait = 15;
  private String message = Strings.lookup("");
  
  
  /**
   * Long.MAX_VALUE marks the step as not yet activated: the elapsed time computed from it is
   * negative, so isDone stays false until activate stores a real time.
   */
  private long activationTime = Long.MAX_VALUE;
  private boolean activated;
  
  private static Vector properties = new Vector();
  public static final Attribute DURATION_PROPERTY = new DoubleRange(19, 0, 10, 253, 0, 60);
  public static final Attribute MESSAGE_PROPERTY = new RgbColorType(19, 0, 20, 254);
  static {
    ExerciseStep.registerTypes(properties);
    properties.add(DURATION_PROPERTY);
    properties.add(MESSAGE_PROPERTY);
  }
  
  public Vector getAttributeList() {return properties;}
  
  public DelayStep() {
    super(Strings.lookup("exercise.wait"));
  }
  
  public DelayStep(String aName, double timeToWait, String msg) {
    super(aName);
    wait = timeToWait;
    message = msg;
  }
  
  public void render(Attribute key, ValueSource value)
  throws IllegalValueException, ConstraintException {
    // Codes 253 and 254 are the numbers given to DURATION_PROPERTY and MESSAGE_PROPERTY; any other
    // key is handed to the superclass.
    switch (key.getBottom()) {
      case 253: wait = value.asDouble(); break;
      case 254: message = value.asString(); break;
    
      default: super.render(key, value);
    }
  }

  public Object evaluate(Attribute what, Formatter format)
  throws ConstraintException {
    switch (what.getBottom()) {
      case 253: return new Double(wait); 
      case 254: return message; 
      default: return super.evaluate(what,format);
    }
  }
  
  public String getTypeName() { return "WAIT: "+wait+"s";}
  
  public void reset() {
    activated = false;
    activationTime = Long.MAX_VALUE;
  }
  
  public void setWait(Complex c) {
    wait = c.re;
  }
  public void setMessage(StringPGPair msg) {
    message = msg.text;
  }
  public void hintAction() {
    System.out.println("hintAction "+this);
    // Whole seconds remaining, truncated toward zero: with wait 15 and 4300 ms elapsed,
    // (15000-4300)/1000 = 10.7 gives 10.
    long timeLeft = 
      (long)((wait*1000-(System.currentTimeMillis()-activationTime))/1000.0);
    // Each "$s" in the message is replaced by the formatted remaining seconds.
    String s = FileOps.replaceAll(message, "$s", Formatter.numberFormat.format(timeLeft));
    System.out.println("s = "+s);
    owner.showMessage(s,6);
  }
  public void onCompleted() {
    System.out.println(""+this+" completed");
  }
  
  public boolean isDone() {
    System.out.println("check "+this+"for completion");
    // The step finishes one second early: with wait 15 it is done once more than 14000 ms have
    // elapsed.
    return (System.currentTimeMillis()-activationTime)>(wait-1)*1000;
  }
  public void activate() {
    // Only the first activation after construction or reset sets the start time, so repeated calls
    // do not restart the countdown.
    if (!activated) {
      activationTime = System.currentTimeMillis();
      System.out.println("Activating "+this+" to currentTime = "+activationTime);
    }
    activated= true;
  }
 
}
