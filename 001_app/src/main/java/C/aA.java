package C;

import app.ui.SubstringCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for substring/3.
 */
public class aA extends SubstringCommand {
	/**
	 * Declares nothing of its own; the compiler goes straight to SubstringCommand.
	 */
	public aA(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
