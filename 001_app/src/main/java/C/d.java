package C;

import app.ui.ConditionFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isundefined/1.
 */
public class d extends ConditionFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ConditionFunction.
	 */
	public d(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
