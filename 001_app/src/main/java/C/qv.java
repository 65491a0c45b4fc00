package C;

import app.ui.SortUniqueOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for set/1.
 */
public class qv extends SortUniqueOperator {
	/**
	 * Forwards the compiler, so set/1 behaves as SortUniqueOperator defines.
	 */
	public qv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
