package C;

import app.ui.ColumnMatrixFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for columnmatrix/1.
 */
public class ll extends ColumnMatrixFunction {
	/**
	 * Passes the compiler on, and ColumnMatrixFunction provides all of columnmatrix/1.
	 */
	public ll(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
