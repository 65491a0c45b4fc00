package C;

import app.ui.RotateFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for perp/1, perpendicular/1.
 */
public class fn extends RotateFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RotateFunction.
	 */
	public fn(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
