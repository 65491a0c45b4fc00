package C;

import app.ui.MoveToFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for moveto/2.
 */
public class lr extends MoveToFunction {
	/**
	 * Forwards the compiler only, so moveto/2 behaviour is MoveToFunction's.
	 */
	public lr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
