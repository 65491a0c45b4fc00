package C;

import app.ui.WhileCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for while/2.
 */
public class W extends WhileCommand {
	/**
	 * Declares nothing of its own; the compiler goes straight to WhileCommand.
	 */
	public W(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
