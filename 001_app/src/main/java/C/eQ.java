package C;

import app.ui.PointTypeCheckFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isconic/1.
 */
public class eQ extends PointTypeCheckFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to PointTypeCheckFunction.
	 */
	public eQ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
