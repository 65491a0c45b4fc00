package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;
import java.util.Vector;

public class ForEachFunction2 extends OperatorBase {

    public ForEachFunction2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (args[0].isZero() || args[1].isZero()) {
            return Constants.INSTANCE;
        }
        Node listNode = args[0].evaluate().toVector();
        Node variableNode = this.args[1];
        if (listNode.getPrecedence() == 14 && variableNode.getPrecedence() == 8) {
            ListValue l = (ListValue) listNode;
            ListValue result = this.newList();
            StackNode variable = (StackNode) variableNode;
            variable.push();
            for (int i = 0; i < l.size() && !this.isAborted(); i++) {
                Value item = (Value) l.get(i);
                variable.assign(item);
                result.add(this.args[2].evaluate().self());
            }
            variable.pop();
            return result;
        } else {
            this.finish();
            return Constants.INSTANCE;
        }
    }

    public Vector collect(Vector vector) {
        super.collect(vector);
        if (this.args[1] instanceof StackNode) {
            vector.remove(this.args[1]);
        }
        return vector;
    }
}
