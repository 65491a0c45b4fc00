package C;

import app.ui.ZerosFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for zerovector/1.
 */
public class oG extends ZerosFunction {
	/**
	 * Forwards the compiler only, so zerovector/1 behaves as ZerosFunction does.
	 */
	public oG(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
