package C;

import app.ui.IndexAccessOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for take/2.
 */
public class vr extends IndexAccessOperator {
	/**
	 * Adds nothing to IndexAccessOperator; all behaviour is inherited from there.
	 */
	public vr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
