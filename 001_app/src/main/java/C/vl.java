package C;

import app.ui.PairDotOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for dist/2.
 */
public class vl extends PairDotOperator {
	/**
	 * Adds nothing to PairDotOperator; all behaviour is inherited from there.
	 */
	public vl(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
