/*
 * Exercise step driven by three scripts: a condition that decides completion, an action run as the
 * hint, and a completion script run when the step finishes. runScript compiles and evaluates each
 * script afresh on every call, using the Context obtained in loadCompiler, so loadCompiler has to
 * run before isDone, hintAction or onCompleted. Hint and completion scripts go through say, which
 * switches the compiler to active around the run. The condition script is run without that switch.
 */
package de.telnetec.geometry.exercises;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.BooleanResult;
import app.ui.Context;
import app.ui.ExerciseStep;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.Label;
import app.ui.RgbColorType;
import app.ui.Script;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class ExerciseScriptStep extends ExerciseStep {

  private static Vector properties = new Vector();
  public static final Attribute ACTION_PROPERTY = new RgbColorType(19, 0, 20, 267);
  public static final Attribute CONDITION_PROPERTY = new RgbColorType(19, 0, 30, 268);
  public static final Attribute COMPLETION_PROPERTY = new RgbColorType(19, 0, 40, 269);
  static {
    ExerciseStep.registerTypes(properties);
    properties.add(ACTION_PROPERTY);
    properties.add(CONDITION_PROPERTY);
    properties.add(COMPLETION_PROPERTY);
  }

  public Vector getAttributeList() {return properties;}
  
  private String action = "";
  private String condition = "";
  private String completionScript = "";
  /**
   * Set only by loadCompiler; every script run passes it to the new Script.
   */
  private Context compiler;

  public ExerciseScriptStep() {
    super("Script");
  }
  
  public String getTypeName() { return "(script)"; }
  
  public void loadCompiler(Dispatcher d) {
    // The compiler module is looked up by its class name through the dispatcher.
    compiler = d.getModule(
     "de.telnetec.geometry.formula.CindyScriptCompiler");
  }
  
  public void render(Attribute key, ValueSource value)
  throws IllegalValueException, ConstraintException {
    switch (key.getBottom()) {
      case 267: 
        action = value.asString(); 
      break; 
      case 268: condition = value.asString(); break;
      case 269: completionScript = value.asString(); break;
      
      default: super.render(key, value);
    }
  }

  public Object evaluate(Attribute what, Formatter format)
  throws ConstraintException {
    switch (what.getBottom()) {
      case 267: return action; 
      case 268: return condition; 
      case 269: return completionScript; 
      
      default: return super.evaluate(what,format);
    }
  }
  
  public boolean isDone() {
    // Runs with the compiler left inactive, unlike the hint and completion scripts.
    Value formulaValue = runScript(condition);
    System.out.println("after running "+condition);
    System.out.println("formulaValue = "+formulaValue);
    // Only a boolean true completes the step.
    boolean done = formulaValue instanceof BooleanResult && ((BooleanResult) formulaValue).isTrue();
    System.out.println("formulaValue.isTrue() = "+done);
    return done;
  }

  /** A step without a hint script gives no hint (and leaves the hint to the other steps). */
  public boolean canGiveHint() {
    return action.trim().length() > 0;
  }

  public void hintAction() {
    say(action);
  }

  /**
   * Runs a hint or completion script with the script functions active, so that what it prints
   * reaches the console, which the exercise (a listener of the console) shows.
   */
  private Value say(String cindy) {
    // The finally block turns the compiler inactive again even when the script throws.
    compiler.setActive(true);
    try {
      return runScript(cindy);
    } finally {
      compiler.setActive(false);
    }
  }
  
  private Value runScript(String cindy) {
    // A new Script is compiled on every call, so texts changed through render take effect on the
    // next run.
    Script s = new Script(cindy, compiler);
    s.compile();
    Label subformulas = s.getCompiled();
    // Recording and checking on the engine are switched on only for the duration of the
    // evaluation.
    s.getEngine().setRecording(true);
    s.getEngine().setChecking(true);
    Value v = subformulas.evaluate();
    s.getEngine().setRecording(false);
    s.getEngine().setChecking(false);
    return v;
  }

  public void reset() {
    
  }

  public void onCompleted() {
    say(completionScript);
  }

  public boolean isSolved() {
    // Reports solved unconditionally, whatever the condition script returns.
    return true;
  }
}
