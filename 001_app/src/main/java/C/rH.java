package C;

import app.ui.ComplexTransformOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for rotate/1.
 */
public class rH extends ComplexTransformOperator {
	/**
	 * Passes the compiler on, so rotate/1 is ComplexTransformOperator's behaviour unchanged.
	 */
	public rH(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
