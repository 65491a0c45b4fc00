package C;

import app.ui.ForEachFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for apply/3.
 */
public class eI extends ForEachFunction2 {
	/**
	 * Declares nothing of its own; the compiler goes straight to ForEachFunction2.
	 */
	public eI(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
