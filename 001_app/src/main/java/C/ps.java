package C;

import app.ui.FilterList;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for select/3.
 */
public class ps extends FilterList {
	/**
	 * Forwards the compiler to FilterList. select/2 uses FilterOperator instead.
	 */
	public ps(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
