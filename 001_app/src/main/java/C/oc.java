package C;

import app.ui.RandomIntegerFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for randominteger/1, randomint/1.
 */
public class oc extends RandomIntegerFunction {
	/**
	 * One class serves both randominteger/1 and randomint/1, so the two names behave identically.
	 */
	public oc(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
