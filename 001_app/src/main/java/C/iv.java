package C;

import app.ui.ArgumentFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for transpose/1.
 */
public class iv extends ArgumentFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to ArgumentFunction.
	 */
	public iv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
