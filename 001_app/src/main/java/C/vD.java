package C;

import app.ui.ArcsinFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for arcsin/1.
 */
public class vD extends ArcsinFunction {
	/**
	 * Adds nothing to ArcsinFunction; all behaviour is inherited from there.
	 */
	public vD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
