package C;

import app.ui.PrintCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for err/1.
 */
public class mX extends PrintCommand {
	/**
	 * Forwards the compiler, so err/1 is PrintCommand's behaviour unchanged.
	 */
	public mX(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
