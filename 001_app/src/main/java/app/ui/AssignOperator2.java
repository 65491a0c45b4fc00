/*
 * Evaluates an assignment node. Unless either operand reports isZero, it takes the right operand
 * as the result and stores it into a StackNode target. When the target has precedence 9 and the
 * result is a ScriptValue, it binds that FunctionCall's arguments and body. collect repeats the
 * same checks to adjust a caller-supplied Vector rather than to assign.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

/**
 * infix operator
 */
public class AssignOperator2 extends OperatorBase {
    /**
     * Holds the right operand from the most recent evaluate or collect. It stays set after the
     * call returns.
     */
    public Value result;

    public AssignOperator2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (operands[0].isZero() || operands[1].isZero()) {
            return Constants.INSTANCE;
        }
        result = operands[1];

        // Both assignment branches run only while the context is active. When it is inactive, the
        // right operand is still returned but nothing is assigned.
        if (((Context) context).active && children[0] instanceof StackNode) {
            StackNode target = (StackNode) operands[0];
            target.assign(result);
        }
        // assigning a script value to a function call: bind its arguments and body
        if (((Context) context).active && children[0].getPrecedence() == 9 && result instanceof ScriptValue) {
	        FunctionCall call = (FunctionCall) operands[0];
            call.getFunction().copyItems(call.getArguments());
            call.getFunction().setCurrent((ScriptValue) result);
        }

        return result;
    }

    public Vector collect(Vector buf) {
        if (operands[0].isZero() || operands[1].isZero()) {
            return buf;
        }
        result = operands[1];
        
    	if(operands[0] instanceof StackNode){
	        buf.remove(operands[0]);
    	}
        // For a function definition, the items collected from the body are added to buf, leaving
        // out the call's own arguments. An item is added only if buf does not already contain it,
        // so this step adds no duplicates.
        if (operands[0].getPrecedence() == 9 && result instanceof ScriptValue) {
            Vector collected = new Vector();
            operands[1].collect(collected);
            collected.removeAll(((FunctionCall)operands[0]).getArguments());
            for (int i = 0; i < collected.size(); i++) {
                Object element = collected.elementAt(i);
            	if (!buf.contains(element)) {
            		buf.add(element);
            	}
            }
        }
        return buf;
    }

    public String buildName() {
        return ".....";
    }
}
