package C;

import app.ui.ConsumeFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for removevar/1.
 */
public class aR extends ConsumeFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ConsumeFunction.
	 */
	public aR(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
