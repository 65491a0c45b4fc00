package C;

import app.ui.SetDifferenceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for remove/2.
 */
public class jj extends SetDifferenceFunction {
	/**
	 * Only forwards the compiler, so remove/2 behaves exactly as SetDifferenceFunction does.
	 */
	public jj(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
