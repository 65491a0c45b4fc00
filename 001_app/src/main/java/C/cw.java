package C;

import app.ui.ThreePointFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for det/3.
 */
public class cw extends ThreePointFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ThreePointFunction.
	 */
	public cw(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
