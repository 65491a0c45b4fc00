package C;

import app.ui.SequenceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for release/0.
 */
public class mj extends SequenceFunction {
	/**
	 * Forwards the compiler only, and release/0 is handled wholly by SequenceFunction.
	 */
	public mj(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
