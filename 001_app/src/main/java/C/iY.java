package C;

import app.ui.VectorFunction3;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for pointcolor/1.
 */
public class iY extends VectorFunction3 {
	/**
	 * Declares nothing of its own; the compiler goes straight to VectorFunction3.
	 */
	public iY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
