package C;

import app.ui.ContainsTextFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inspect/3.
 */
public class rp extends ContainsTextFunction {
	/**
	 * Forwards the compiler to ContainsTextFunction. inspect/1 and inspect/2 use other
	 * superclasses.
	 */
	public rp(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
