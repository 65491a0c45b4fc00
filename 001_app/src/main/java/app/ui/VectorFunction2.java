/*
 * Evaluates its single argument. If the result has precedence 14 and is a number list, it returns
 * the list's self() with elementType set to 2. Anything else reports an error and yields
 * NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class VectorFunction2
		extends
		AbstractFormulaCommand {

	public VectorFunction2(final CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Vec point = new Vec();

	@Override
	public Value evaluate() {

		if (args[0].isNull()) {
			return NullValue.INSTANCE;
		}

		final Value value = args[0].evaluate();

		if (value.getPrecedence() == 14 && ((ListValue) value).isNumberList()) {
			final ListValue list = (ListValue) value.self();
			list.elementType = 2;
			return list;
		}
		reportError();
		return NullValue.INSTANCE;
	}

}
