package C;

import app.ui.ThreePointFunction3;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for area/3.
 */
public class nD extends ThreePointFunction3 {
	/**
	 * Hands the compiler to ThreePointFunction3 and adds no fields or methods.
	 */
	public nD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
