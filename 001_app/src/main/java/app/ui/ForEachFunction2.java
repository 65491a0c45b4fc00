/*
 * Script loop that binds a variable node to each item of a list in turn, evaluates the body
 * args[2] each time and collects the results into a new list. The variable is pushed before the
 * loop and popped after it, which restores its outer binding.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;
import java.util.Vector;

public class ForEachFunction2 extends AbstractFormulaCommand {

    public ForEachFunction2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        // A zero in either argument returns the null value before anything is evaluated.
        if (args[0].isZero() || args[1].isZero()) {
            return NullValue.INSTANCE;
        }
        Value listNode = children[0].evaluate().toVector();
        Value variableNode = this.children[1];
        // The casts below depend on these checks: precedence 14 is the list kind and 8 the
        // variable node. Any other combination finishes and returns the null value.
        if (listNode.getPrecedence() == 14 && variableNode.getPrecedence() == 8) {
            ListValue l = (ListValue) listNode;
            ListValue result = this.newList();
            StackNode variable = (StackNode) variableNode;
            variable.push();
            // An abort stops the loop early and returns the partial result list.
            for (int i = 0; i < l.size() && !this.isAborted(); i++) {
                Value item = (Value) l.get(i);
                variable.assign(item);
                result.add(this.args[2].evaluate().self());
            }
            variable.pop();
            return result;
        } else {
            this.finish();
            return NullValue.INSTANCE;
        }
    }

    public Vector collect(Vector vector) {
        super.collect(vector);
        // The loop variable is bound by this command, so it is dropped from the collected nodes.
        if (this.args[1] instanceof StackNode) {
            vector.remove(this.args[1]);
        }
        return vector;
    }
}
