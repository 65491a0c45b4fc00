package C;

import app.ui.PauseAnimationFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pauseanimation/0.
 */
public class nT extends PauseAnimationFunction {
	/**
	 * Passes the compiler on, so pauseanimation/0 is inherited entirely.
	 */
	public nT(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
