package C;

import app.ui.ListConcatFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for concat/2.
 */
public class ma extends ListConcatFunction {
	/**
	 * Forwards the compiler only, so concat/2 behaves exactly as ListConcatFunction does.
	 */
	public ma(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
