package C;

import app.ui.DivideFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for div/2.
 */
public class uq extends DivideFunction {
	/**
	 * Adds nothing to DivideFunction; all behaviour is inherited from there.
	 */
	public uq(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
