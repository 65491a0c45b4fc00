package C;

import app.ui.PerpFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for perp/2, perpendicular/2.
 */
public class mL extends PerpFunction {
	/**
	 * One class serves both perp/2 and perpendicular/2, so the two names behave identically.
	 */
	public mL(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
