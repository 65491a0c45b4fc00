package C;

import app.ui.VectorFunction4;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for textsize/1.
 */
public class gK extends VectorFunction4 {
	/**
	 * Declares nothing of its own; the compiler goes straight to VectorFunction4.
	 */
	public gK(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
