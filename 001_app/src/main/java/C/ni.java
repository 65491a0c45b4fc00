package C;

import app.ui.ComplexBinaryOp;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for exp/1.
 */
public class ni extends ComplexBinaryOp {
	/**
	 * Hands the compiler to ComplexBinaryOp, and exp/1 adds no overrides here.
	 */
	public ni(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
