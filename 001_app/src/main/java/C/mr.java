package C;

import app.ui.ReturnFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for linecolor/1.
 */
public class mr extends ReturnFunction {
	/**
	 * Passes the compiler to ReturnFunction and changes nothing else.
	 */
	public mr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
