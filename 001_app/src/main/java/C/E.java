package C;

import app.ui.StyleCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawpolygon/1, drawpoly/1.
 */
public class E extends StyleCommand {
	/**
	 * Declares nothing of its own; the compiler goes straight to StyleCommand.
	 */
	public E(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
