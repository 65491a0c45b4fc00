package C;

import app.ui.SimulationTimeFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for simulationtime/0.
 */
public class oM extends SimulationTimeFunction {
	/**
	 * Forwards the compiler, so SimulationTimeFunction supplies all of simulationtime/0.
	 */
	public oM(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
