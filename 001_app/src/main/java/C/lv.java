package C;

import app.ui.ComplexGetFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for linesize/1.
 */
public class lv extends ComplexGetFunction {
	/**
	 * Forwards the compiler only, and linesize/1 comes wholly from ComplexGetFunction.
	 */
	public lv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
