package C;

import app.ui.FilterOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for select/2.
 */
public class nW extends FilterOperator {
	/**
	 * Forwards the compiler to FilterOperator. select/3 uses FilterList instead.
	 */
	public nW(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
