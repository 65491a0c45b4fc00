package C;

import app.ui.AlphaFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for alpha/1.
 */
public class ov extends AlphaFunction {
	/**
	 * Forwards the compiler, so alpha/1 behaves exactly as AlphaFunction does.
	 */
	public ov(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
