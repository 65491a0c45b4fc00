/*
 * Evaluates a function of one number: the resolved argument goes through the private apply, which
 * calls the subclass's apply for a number and recurses into a list entry by entry, nested lists
 * included.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * Base of the functions of one number: apply puts f(argument) into the result. A list is mapped
 * entry by entry.
 */
public abstract class BinaryOp extends OperatorBase {
	public BinaryOp(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public abstract void apply(Complex result, Complex argument);

	public Value evaluate() {
		Value value = apply(resolveArgument(children[0]));
		if (value == Constants.INSTANCE) {
			finish();
		}
		return value;
	}

	/**
	 * Any other value, or a list holding one at any depth, such as [1, [2, "a"]], yields
	 * Constants.INSTANCE, which evaluate then follows with finish().
	 */
	private Value apply(Value argument) {
		if (argument.getPrecedence() == 2) {
			Complex result = new Complex();
			apply(result, (Complex) argument);
			return result;
		}
		if (argument.getPrecedence() == 14) {
			ListValue list = (ListValue) argument;
			ListValue result = new ListValue();
			for (int i = 0; i < list.size(); i++) {
				Value entry = apply((Value) list.get(i));
				if (entry == Constants.INSTANCE) {
					return Constants.INSTANCE;
				}
				result.add(entry);
			}
			return result;
		}
		return Constants.INSTANCE;
	}
}
