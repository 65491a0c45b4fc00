package C;

import app.ui.CombineFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for sum/1.
 */
public class io extends CombineFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to CombineFunction.
	 */
	public io(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
