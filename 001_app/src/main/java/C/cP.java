package C;

import app.ui.CycleFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for cycle/1.
 */
public class cP extends CycleFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to CycleFunction.
	 */
	public cP(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
