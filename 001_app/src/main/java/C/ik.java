package C;

import app.ui.ListTraversal;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawall/1.
 */
public class ik extends ListTraversal {
	/**
	 * Declares nothing of its own; the compiler goes straight to ListTraversal.
	 */
	public ik(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
