package C;

import app.ui.ForceFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for force/1.
 */
public class qc extends ForceFunction {
	/**
	 * Forwards the compiler, so force/1 is ForceFunction's behaviour unchanged.
	 */
	public qc(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
