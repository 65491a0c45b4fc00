package C;

import app.ui.ConstraintSolveStep;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for tangent/2.
 */
public class kh extends ConstraintSolveStep {
	/**
	 * Hands the compiler to ConstraintSolveStep, and nothing else is added here.
	 */
	public kh(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
