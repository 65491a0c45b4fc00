package C;

import app.ui.AssertFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for assert/2.
 */
public class li extends AssertFunction {
	/**
	 * Forwards the compiler, so assert/2 is handled entirely by AssertFunction.
	 */
	public li(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
