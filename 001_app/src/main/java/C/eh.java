package C;

import app.ui.ElementOfFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for det/1.
 */
public class eh extends ElementOfFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ElementOfFunction.
	 */
	public eh(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
