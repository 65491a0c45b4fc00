package C;

import app.ui.FileLoadOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for load/1.
 */
public class wF extends FileLoadOperator {
	/**
	 * Adds nothing to FileLoadOperator; all behaviour is inherited from there.
	 */
	public wF(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
