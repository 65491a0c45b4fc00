package C;

import app.ui.GetAttributeOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inspect/2.
 */
public class rB extends GetAttributeOperator {
	/**
	 * Forwards the compiler to GetAttributeOperator. inspect/1 and inspect/3 use other
	 * superclasses.
	 */
	public rB(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
