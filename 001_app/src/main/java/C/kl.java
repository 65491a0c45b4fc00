package C;

import app.ui.VecPairFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for join/2.
 */
public class kl extends VecPairFormula {
	/**
	 * Forwards the compiler, so join/2 behaves entirely as VecPairFormula defines.
	 */
	public kl(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
