package C;

import app.ui.LineStyleOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for draw/2.
 */
public class rJ extends LineStyleOperator {
	/**
	 * Forwards the compiler to LineStyleOperator. draw/1 uses AttributeStep instead.
	 */
	public rJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
