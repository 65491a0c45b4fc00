package C;

import app.ui.LinearSolveFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for linearsolve/2.
 */
public class ij extends LinearSolveFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to LinearSolveFunction.
	 */
	public ij(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
