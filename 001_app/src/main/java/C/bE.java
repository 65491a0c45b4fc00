package C;

import app.ui.VectorFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pointreflect/1.
 */
public class bE extends VectorFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to VectorFunction.
	 */
	public bE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
