package C;

import app.ui.SeedRandomOp;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for seedrandom/1.
 */
public class vE extends SeedRandomOp {
	/**
	 * Adds nothing to SeedRandomOp; all behaviour is inherited from there.
	 */
	public vE(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
