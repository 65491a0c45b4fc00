package C;

import app.ui.ListCombineFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for common/2.
 */
public class oh extends ListCombineFunction {
	/**
	 * Passes the compiler on, so common/2 is ListCombineFunction's behaviour unchanged.
	 */
	public oh(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
