package C;

import app.ui.ThreePointFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for amsdata/0.
 */
public class mY extends ThreePointFunction2 {
	/**
	 * Hands the compiler to ThreePointFunction2 and adds no state or overrides.
	 */
	public mY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
