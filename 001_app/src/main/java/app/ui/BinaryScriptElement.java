/*
 * Script node over three arguments. initArguments caches the first argument's evaluated vector and
 * the other two nodes. evaluate returns Constants.INSTANCE without the base evaluation when the
 * first or second argument is zero. filterArguments removes a StackNode second argument.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public abstract class BinaryScriptElement extends CompilerNode {
    public BinaryScriptElement(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public void initArguments() {
        super.firstVector = super.args[0].evaluate().toVector();
        super.third = super.args[2];
        super.second = super.args[1];
    }

    public Value evaluate() {
        return super.args[0].isZero() || super.args[1].isZero()?Constants.INSTANCE:super.evaluate();
    }

    public Vector filterArguments(Vector vector) {
        super.filterArguments(vector);
        if(super.args[1] instanceof StackNode) {
            vector.remove(super.args[1]);
        }

        return vector;
    }
}
