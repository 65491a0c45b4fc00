package C;

import app.ui.SelectedElementsFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for alllines/0.
 */
public class vU extends SelectedElementsFormula {
	/**
	 * Adds nothing to SelectedElementsFormula; all behaviour is inherited from there.
	 */
	public vU(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
