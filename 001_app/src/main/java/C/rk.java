package C;

import app.ui.CircleFromPointsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setbasis/3.
 */
public class rk extends CircleFromPointsFunction {
	/**
	 * Forwards the compiler to CircleFromPointsFunction. Other setbasis arities use different
	 * superclasses.
	 */
	public rk(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
