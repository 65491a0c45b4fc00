package C;

import app.ui.TypeCheckFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for ispoint/1.
 */
public class dl extends TypeCheckFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to TypeCheckFunction.
	 */
	public dl(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
