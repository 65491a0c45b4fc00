package C;

import app.ui.ElementFactory2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for curgraphalgorithm/0.
 */
public class pk extends ElementFactory2 {
	/**
	 * Hands the compiler to ElementFactory2 and adds no fields or overrides.
	 */
	public pk(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
