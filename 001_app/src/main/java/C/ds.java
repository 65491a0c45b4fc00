package C;

import app.ui.UpdateFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for local/0.
 */
public class ds extends UpdateFunction2 {
	/**
	 * Declares nothing of its own; the compiler goes straight to UpdateFunction2.
	 */
	public ds(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
