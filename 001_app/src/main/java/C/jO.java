package C;

import app.ui.FormatComplexFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for format/2.
 */
public class jO extends FormatComplexFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to FormatComplexFunction.
	 */
	public jO(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
