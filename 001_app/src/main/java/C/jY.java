package C;

import app.ui.InvertTransformFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setbasis/1.
 */
public class jY extends InvertTransformFunction {
	/**
	 * Passes the compiler straight to InvertTransformFunction and adds no fields or overrides.
	 */
	public jY(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
