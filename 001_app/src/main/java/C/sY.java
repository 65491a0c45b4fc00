package C;

import app.ui.IndexOfFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for indexof/2.
 */
public class sY extends IndexOfFunction {
	/**
	 * Passes the compiler on, and indexof/2 is handled entirely by IndexOfFunction.
	 */
	public sY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
