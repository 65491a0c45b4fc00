package C;

import app.ui.RisingEdgeOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for trigger/2.
 */
public class vp extends RisingEdgeOperator {
	/**
	 * Adds nothing to RisingEdgeOperator; all behaviour is inherited from there.
	 */
	public vp(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
