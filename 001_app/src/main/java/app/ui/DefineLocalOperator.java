package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The postfix operator ":=_": clears the variable or the user function on its left.
 */
public class DefineLocalOperator extends OperatorBase {
	public DefineLocalOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Nothing is cleared unless the engine is active, yet Constants.INSTANCE is returned
		// either way.
		if (((Context) context).active) {
			// Any other left side is left untouched.
			if (children[0] instanceof StackNode) {
				((StackNode) children[0]).set(Constants.INSTANCE);
			} else if (children[0] instanceof FunctionCall) {
				((FunctionCall) children[0]).getFunction().setCurrent(Constants.INSTANCE);
			}
		}
		return Constants.INSTANCE;
	}
}
