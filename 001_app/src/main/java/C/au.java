package C;

import app.ui.RandomNormalFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for randomnormal/0.
 */
public class au extends RandomNormalFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to RandomNormalFunction.
	 */
	public au(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
