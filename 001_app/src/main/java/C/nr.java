package C;

import app.ui.ElementListFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allelements/0.
 */
public class nr extends ElementListFunction {
	/**
	 * Forwards the compiler, so allelements/0 is handled entirely by ElementListFunction.
	 */
	public nr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
