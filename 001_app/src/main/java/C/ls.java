package C;

import app.ui.SetBasisFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setbasis/4.
 */
public class ls extends SetBasisFunction {
	/**
	 * Forwards the compiler to SetBasisFunction. setbasis/1 and setbasis/3 use different
	 * superclasses.
	 */
	public ls(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
