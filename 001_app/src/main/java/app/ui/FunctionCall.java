/*
 * Calls a user-defined script function. All arguments are evaluated first; then each type-8
 * parameter node in function.items gets a pushed stack level holding its argument, the body
 * function.current is evaluated, and the same nodes are popped. recursionDepth counts nested
 * evaluations of this node; an abort request or passing recursionLimit zeroes it and yields
 * Constants.INSTANCE instead. collect forwards only to the argument nodes.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

/**
 * Class for a CindyScript function call
 */

public class FunctionCall extends OperatorBase {

    public ItemStore function;

    public Vector arguments = new Vector();

    public Vector argumentValues = new Vector();

    @Override
    public Vector collect(Vector v) {

        for (int i = 0; i < arguments.size(); i++) {
            ScriptValue action = (ScriptValue) arguments.elementAt(i);
            action.collect(v);
        }
        return v;
    }

    public int recursionLimit = 250;

    public int recursionDepth;

    public int getPrecedence() {
        return 9;
    }
 

    public Vector getArguments() {
        return arguments;
    }

    public boolean checkRecursionLimit() {
        // Here we break the infinite recursions of a function calling itself
        // we count calls of itself and stop evaluation if set limit is reached
        if (checkAborted()) {
            // Early returns skip the decrement at the end of evaluate, so the counter is zeroed
            // here instead.
            recursionDepth = 0;
            return true;
        }
        // The counter is raised before this check, so with the limit 250 the 251st nested
        // evaluation is the first one stopped.
        if (recursionDepth > recursionLimit) { // already too many calls, we
                                               // stop the evaluation
            compiler.getSymbolScope().reportError(
                        "Recursion limit " + recursionLimit + " reached by " + label);
            recursionDepth = 0;
            return true;
        }
        return false;

    }

    public Value evaluate() {
        recursionDepth++; // we increase the recursion depth counter
        if (checkRecursionLimit()) {
            return Constants.INSTANCE; // return value = undefined
        }

        Value result = Constants.INSTANCE;

        if (function.current.isUndefined()) {
            // The reported name is the label text before its first '.'; the guard below then skips
            // the call, leaving Constants.INSTANCE as the result.
            String funcName = ((ScriptValue) function).label.substring(0,
                    ((ScriptValue) function).label.indexOf('.'));
            report("Unknown function: " + funcName);
        }

        if (function.items != null) {
            if (!function.current.isUndefined()) {
                // argumentValues is shared by nested evaluations of this node, so the values are
                // bound before the body runs and can re-enter and clear it.
                argumentValues.removeAllElements();
                // The count comes from the function's parameter items, so arguments must hold at
                // least that many nodes; extra arguments are never evaluated.
                for (int i = 0; i < function.items.size(); i++) {
                    ScriptValue node = (ScriptValue) arguments.elementAt(i);
                    Value v = node.evaluate();

                    argumentValues.addElement(v);
                }

                for (int i = 0; i < function.items.size(); i++) {
                    ScriptValue value = (ScriptValue) function.items.elementAt(i);
                    if (value.getType() == 8) {
                        ((StackNode) value).push();
                        ((StackNode) value).assign((Value) argumentValues.elementAt(i));
                    }
                }

                result = function.current.evaluate().self();

                for (int i = 0; i < function.items.size(); i++) {
                    ScriptValue value = (ScriptValue) function.items.elementAt(i);
                    if (value.getType() == 8) {
                        ((StackNode) value).pop();
                    }
                }
            }
        }
        recursionDepth--;
        return result;
    }

    public FunctionCall(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public ItemStore getFunction() {
        return function;
    }

    public void setFunction(ItemStore store) {
        this.function = store;
    }

    public String buildName() {
        return "FUN:" + getFunction().getLabel();
    }
}
