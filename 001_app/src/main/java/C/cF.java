package C;

import app.ui.RowMatrixFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for rowmatrix/1.
 */
public class cF extends RowMatrixFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RowMatrixFunction.
	 */
	public cF(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
