package C;

import app.ui.LineReflectFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for linereflect/1.
 */
public class bv extends LineReflectFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to LineReflectFunction.
	 */
	public bv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
