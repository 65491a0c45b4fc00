package C;

import app.ui.ComposeFrameFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for map/6.
 */
public class nS extends ComposeFrameFunction {
	/**
	 * Forwards the compiler to ComposeFrameFunction. map/2 and map/4 use other superclasses.
	 */
	public nS(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
