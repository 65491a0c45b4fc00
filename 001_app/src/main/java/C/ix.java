package C;

import app.ui.BooleanTestFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for ismatrix/1.
 */
public class ix extends BooleanTestFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to BooleanTestFunction.
	 */
	public ix(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
