package C;

import app.ui.FlagChecker;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for iscircle/1.
 */
public class qh extends FlagChecker {
	/**
	 * Passes the compiler on, so iscircle/1 behaves exactly as FlagChecker does.
	 */
	public qh(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
