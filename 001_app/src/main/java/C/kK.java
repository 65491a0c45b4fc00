package C;

import app.ui.ConsecutiveFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for consecutive/1.
 */
public class kK extends ConsecutiveFunction {
	/**
	 * Only hands the compiler to ConsecutiveFunction and changes nothing else.
	 */
	public kK(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
