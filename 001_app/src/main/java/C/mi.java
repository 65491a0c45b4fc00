package C;

import app.ui.RandomBoolFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for randombool/0.
 */
public class mi extends RandomBoolFunction {
	/**
	 * Forwards the compiler, so randombool/0 behaviour is RandomBoolFunction's.
	 */
	public mi(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
