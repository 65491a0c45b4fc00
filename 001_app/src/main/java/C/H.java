package C;

import app.ui.MatrixCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for zeromatrix/2.
 */
public class H extends MatrixCommand {
	/**
	 * Declares nothing of its own; the compiler goes straight to MatrixCommand.
	 */
	public H(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
