package C;

import app.ui.SimulationFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for simulation/0.
 */
public class B extends SimulationFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SimulationFunction.
	 */
	public B(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
