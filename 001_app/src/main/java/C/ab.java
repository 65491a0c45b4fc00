package C;

import app.ui.VectorTransformFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for translate/1.
 */
public class ab extends VectorTransformFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to VectorTransformFunction.
	 */
	public ab(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
