package C;

import app.ui.PointFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for if/2.
 */
public class el extends PointFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PointFunction.
	 */
	public el(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
