package C;

import app.ui.ImagPartFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for im/1.
 */
public class lQ extends ImagPartFunction {
	/**
	 * Forwards the compiler only, and im/1 behaves exactly as ImagPartFunction does.
	 */
	public lQ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
