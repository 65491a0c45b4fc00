package C;

import app.ui.StopAnimationFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for stopanimation/0.
 */
public class wy extends StopAnimationFunction {
	/**
	 * Adds nothing to StopAnimationFunction; all behaviour is inherited from there.
	 */
	public wy(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
