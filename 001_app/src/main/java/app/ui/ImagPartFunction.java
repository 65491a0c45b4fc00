package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * im(z): the imaginary part, entry by entry for a list.
 */
public class ImagPartFunction extends AbstractFormulaCommand {
	public ImagPartFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		Value result = TermOps.imagPart(value);
		// For input it cannot take, TermOps gives null; finish is called and null is returned.
		if (result == NullValue.INSTANCE) {
			finish();
		}
		return result;
	}
}
