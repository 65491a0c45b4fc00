package C;

import app.ui.InspectorFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for inspectinfo/2.
 */
public class vN extends InspectorFunction {
	/**
	 * Adds nothing to InspectorFunction; all behaviour is inherited from there.
	 */
	public vN(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
