package C;

import app.ui.SelectedElementsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allcircles/0.
 */
public class vP extends SelectedElementsFunction {
	/**
	 * Adds nothing to SelectedElementsFunction; all behaviour is inherited from there.
	 */
	public vP(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
