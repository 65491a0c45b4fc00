package C;

import app.ui.ElementCollector2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inspect/1.
 */
public class tx extends ElementCollector2 {
	/**
	 * Forwards the compiler to ElementCollector2. inspect/2 and inspect/3 use other superclasses.
	 */
	public tx(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
