package C;

import app.ui.DrawCurvesFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawcurves/2.
 */
public class ao extends DrawCurvesFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to DrawCurvesFunction.
	 */
	public ao(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
