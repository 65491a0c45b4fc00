package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * alpha(x): the opacity of what the script draws next, from 0 to 1.
 */
public class AlphaFunction extends AbstractFormulaCommand {
	public AlphaFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		// Only a number is taken; its real part is used and the imaginary part ignored.
		if (value.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}
		if (((Context) context).active) {
			context.getGraphics().setAlpha(((Complex) value).re);
		}
		// Returns the argument even when inactive, so the expression keeps its value.
		return value;
	}
}
