package C;

import app.ui.FlagExtractFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for point/1.
 */
public class kB extends FlagExtractFunction {
	/**
	 * Passes the compiler on, and every behaviour is inherited from FlagExtractFunction.
	 */
	public kB(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
