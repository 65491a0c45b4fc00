package C;

import app.ui.PlayAnimationFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for playanimation/0.
 */
public class eH extends PlayAnimationFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PlayAnimationFunction.
	 */
	public eH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
