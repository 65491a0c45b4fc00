package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * Base of the tests of one value: check sets the result from the (unresolved) argument.
 */
public abstract class BooleanSetter extends OperatorBase {
	public BooleanSetter(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public abstract void check(BooleanResult result, Value value);

	public Value evaluate() {
		BooleanResult result = createBoolean();
		// Evaluated but not resolved, so check sees the argument's raw value.
		check(result, children[0].evaluate());
		return result;
	}
}
