/*
 * Evaluates simulationtime() by setting the dispatcher's current time field into a Complex from
 * newComplex and returning that Complex as the script value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * simulationtime(): the time of the physics simulation.
 */
public class SimulationTimeFunction extends AbstractFormulaCommand {
	public SimulationTimeFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Complex result = newComplex();
		result.set(compiler.getDispatcher().time);
		return result;
	}
}
