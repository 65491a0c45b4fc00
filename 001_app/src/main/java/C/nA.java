package C;

import app.ui.ComplexAssigner;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sqrt/1.
 */
public class nA extends ComplexAssigner {
	/**
	 * Forwards the compiler only, so sqrt/1 is ComplexAssigner's behaviour unchanged.
	 */
	public nA(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
