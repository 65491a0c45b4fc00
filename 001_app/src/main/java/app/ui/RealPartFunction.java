package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * re(z): the real part, entry by entry for a list.
 */
public class RealPartFunction extends AbstractFormulaCommand {
	public RealPartFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		Value result = TermOps.realPart(value);
		if (result == NullValue.INSTANCE) {
			finish();
		}
		return result;
	}
}
