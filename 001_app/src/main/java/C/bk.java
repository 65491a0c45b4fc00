package C;

import app.ui.UpdateFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for clear/1.
 */
public class bk extends UpdateFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to UpdateFunction.
	 */
	public bk(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
