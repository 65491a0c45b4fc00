package C;

import app.ui.PrintFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for print/1.
 */
public class ax extends PrintFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PrintFunction.
	 */
	public ax(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
