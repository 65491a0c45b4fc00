/*
 * Base node of the script evaluator, holding the compiler, the child nodes, a label and the last
 * Value it created. setChildren copies an ArrayList into the children array and points args,
 * arguments, operands and xs at that array. Subclasses override evaluate and read their children
 * through resolveArgument, which turns a result of precedence 11 into that PGElement's script
 * value. Each create method stores a new result object in value and returns it, replacing the
 * previous one, and most other members forward to a single implementation.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.ArrayList;
import java.util.Vector;

public class ScriptValue implements Value, Label {
  public String label = "";
  /**
   * Created on the first getCachedArgs call with capacity 2. Setting it to null makes the next get
   * create an empty list again.
   */
  private ArrayList cachedArgs;
  public CindyScriptCompiler compiler;
  /**
   * Starts as NullValue only when a compiler is passed. With a null compiler it stays null until a
   * create method runs.
   */
  public Value value;

  @Override
  public String toText(Formatter formatter) {
    return getValue();
  }

  public ScriptValue[] children = new ScriptValue[0];

  /** Other names of children that the nodes read; setChildren keeps them one array. */
  public ScriptValue[] args = children, arguments = children, operands = children, xs = children;

  public ScriptValue(CindyScriptCompiler scriptCompiler) {
    compiler = scriptCompiler;
    if (scriptCompiler != null) {
      value = NullValue.INSTANCE;
    }
  }

  public void assignTo(Vec vec) {
  }

  public void report(String report) {
    // Uses the compiler's symbol scope, so a node built with a null compiler throws
    // NullPointerException here.
    compiler.getSymbolScope().reportWarning(report);
  }

  public void warnTypeMismatch(String source, String target) {
    String message = source;
    // A source over 40 characters is cut to 37 characters plus "...", so a 50-character source is
    // reported as exactly 40.
    if (message.length() > 40) {
      message = message.substring(0, 37) + "...";
    }
    report("Potential type mismatch in \"" + target + "\" --> " + message);
  }

  public String simpleClassName() {
    // Class.toString gives "class" plus the full name, and only the text after the last dot is
    // kept, e.g. "ScriptValue".
    String className = getClass().toString();
    return className.substring(className.lastIndexOf('.') + 1, className.length());
  }

  public final void setChildren(ArrayList list) {
    // Every element is cast to ScriptValue, so an element of any other type throws
    // ClassCastException.
    children = new ScriptValue[list.size()];
    for (int i = 0; i < list.size(); i++) {
      children[i] = (ScriptValue) list.get(i);
    }
    args = arguments = operands = xs = children;
  }

  public BooleanResult createBoolean() {
    value = new BooleanResult();
    return (BooleanResult) value;
  }

  public Value asValue() {
    return this;
  }

  public ListValue toVector() {
    return createListValue();
  }

  public boolean lessThan(Value arg) {
    return false;
  }

  public boolean isCacheable() {
    return false;
  }

  public boolean isEmpty() {
    return false;
  }

  public boolean isValid() {
    return false;
  }

  /**
   * Subclasses return other precedences. Methods in this class treat 11 as a PGElement, 12 as
   * needing registration and 14 as a ListValue.
   */
  public int getPrecedence() {
    return 10;
  }

  /**
   * The compiled text without whitespace and comments, as the compiler parsed it.
   */
  public String strippedSource;

  public void setStrippedSource(String text) {
    strippedSource = text;
  }

  public void setLabel(String newLabel) {
    label = name = newLabel;
  }

  /** the label under the name the script compiler reads; setLabel sets both */
  public String name = "";

  /** setLabel and setChildren under the names the script compiler gives them */
  public void setSource(String source) {
    setLabel(source);
  }

  public void setArguments(ArrayList list) {
    setChildren(list);
  }

  public String getLabel() {
    return label;
  }

  public String toString() {
    return label;
  }

  public String baseToString() {
    return super.toString();
  }

  public Value evaluate() {
    return NullValue.INSTANCE;
  }

  public boolean needsRegistration() {
    // Base nodes return precedence 10, so only subclasses reporting 12 need registration.
    return getPrecedence() == 12;
  }

  public Complex createComplex() {
    value = new Complex();
    return (Complex) value;
  }

  public StringValue createMatrix() {
    value = new StringValue(compiler);
    return (StringValue) value;
  }

  public ListValue createListValue() {
    value = new ListValue();
    return (ListValue) value;
  }

  public ListValue newList() {
    return createListValue();
  }

  public Complex newComplex() {
    return createComplex();
  }

  public ListValue createList() {
    return createListValue();
  }

  public Complex allocateComplex() {
    return createComplex();
  }

  /** resolveArgument under the names the script nodes use. */
  public Value evaluateArgument(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value evaluateArg(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value evaluateTerm(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value evaluateOperand(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value evalOperand(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value resolve(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value toNode(ScriptValue argument) {
    return resolveArgument(argument);
  }

  public Value resolveArgument(ScriptValue argument) {
    Value evaluated = argument.evaluate();
    // A null evaluation prints the node's Object identity to standard output and yields NullValue,
    // so callers never receive null.
    if (evaluated == null) {
      System.out.println("arg = " + argument.baseToString());
      return NullValue.INSTANCE;
    }
    if (evaluated.getPrecedence() == 11) {
      return ((PGElement) evaluated).getScriptValue();
    }
    return evaluated;
  }

  public static Value resolveElement(Value argument) {
    // Unlike resolveArgument, this takes an already evaluated value and does no null check.
    if (argument.getPrecedence() == 11) {
      return ((PGElement) argument).getScriptValue();
    }
    return argument;
  }

  public Value resolveListArgument(ScriptValue argument) {
    // There is no null check here, so an argument that evaluates to null throws
    // NullPointerException on the next line.
    Value evaluated = argument.evaluate();
    if (evaluated.getPrecedence() == 11) {
      return ((PGElement) evaluated).getHomogeneousValue();
    }
    if (evaluated.getPrecedence() == 14 && ((ListValue) evaluated).isPoint()) {
      // append 1 as the last coordinate
      ListValue listValue = (ListValue) evaluated.self();
      listValue.add(new Complex(1.));
      listValue.compiler = ((ListValue) evaluated).compiler;
      return listValue;
    }
    // Lists that are vectors pass through unchanged; any other list or value gives NullValue.
    if (evaluated.getPrecedence() == 14 && ((ListValue) evaluated).isVector()) {
      return evaluated;
    }
    return NullValue.INSTANCE;
  }

  public String getValue() {
    return "";
  }

  public String signature() {
    // Example: children of classes A, with no children, and B, with one child C, give
    // "(A(),B(C()))".
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("\u0028");
    for (int i = 0; i < children.length; i++) {
      if (i != 0) {
        stringBuffer.append(",");
      }
      stringBuffer.append(children[i].childrenSignature());
    }
    stringBuffer.append("\u0029");
    return stringBuffer.toString();
  }

  public String childrenSignature() {
    return simpleClassName().concat(signature());
  }

  public Value self() {
    return this;
  }

  public Value copy3() {
    return this;
  }

  /**
   * The node as script text.
   */
  public String buildName() {
    return label;
  }

  public static StackNode stackOf(SymbolTable ms) {
    return ms.stack;
  }

  /** stackOf, under the name the folds give it */
  public static StackNode newVariable(SymbolTable ms) {
    return stackOf(ms);
  }

  /** resolveElement, under the name the folds give it */
  public static Value dereference(Value argument) {
    return resolveElement(argument);
  }

  /** The names the nodes give their helpers: the modifiers, the abort check, a warning, new values. */
  public ArrayList getOptions() {
    return getCachedArgs();
  }

  public ArrayList getParameters() {
    return getCachedArgs();
  }

  public boolean isInterrupted() {
    return checkAborted();
  }

  public void fail(String message) {
    report(message);
  }

  public StringValue newString() {
    return createMatrix();
  }

  public BooleanResult createBooleanResult() {
    return createBoolean();
  }

  /** stackOf, under the name tangent and colorplot give it */
  public static StackNode of(SymbolTable ms) {
    return stackOf(ms);
  }

  public StackNode getLocalStack() {
    // Both stack getters read the compiler's symbol table directly and need a non-null compiler.
    return compiler.symbolTable.locals;
  }

  public StackNode getGlobalStack() {
    return compiler.symbolTable.globals;
  }

  public boolean isAborted() {
    return checkAborted();
  }

  public boolean checkAborted() {
    // Reports the error on every call that finds the scope aborted, so a loop polling this reports
    // it each time. A null compiler never counts as aborted.
    if (compiler != null && compiler.getSymbolScope().aborted) {
      compiler.getSymbolScope().reportError("Calculation Aborted");
      return true;
    }
    return false;
  }

  public Vector collect(Vector expressions) {
    // The base node adds nothing and returns the given vector; collectInto drops the result.
    return expressions;
  }

  /** collect, under the name freevariables gives it */
  public void collectInto(Vector variables) {
    collect(variables);
  }

  public void note(String message) {
  }

  public ArrayList calls() {
    return getCachedArgs();
  }

  public ArrayList getCachedArgs() {
    if (cachedArgs == null) {
      cachedArgs = new ArrayList(2);
    }
    return cachedArgs;
  }

  public void setCachedArgs(ArrayList newArgs) {
    cachedArgs = newArgs;
  }

  public static String signatureOf(ScriptValue value) {
    // Zero nodes print as the placeholder _?_ instead of a class signature.
    if (value.isZero()) {
      return "_?_";
    }
    return value.childrenSignature();
  }

  public boolean isZero() {
    return false;
  }

  public Value orDefault(Value value) {
    return value == null ? NullValue.INSTANCE : value;
  }
}
