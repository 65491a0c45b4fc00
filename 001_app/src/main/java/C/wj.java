package C;

import app.ui.ParsedStringOp;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for parse/1.
 */
public class wj extends ParsedStringOp {
	/**
	 * Adds nothing to ParsedStringOp; all behaviour is inherited from there.
	 */
	public wj(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
