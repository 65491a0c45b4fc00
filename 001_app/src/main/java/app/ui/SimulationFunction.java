package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * simulation(): the physics simulation of the document as a value of type 15.
 */
public class SimulationFunction extends AbstractFormulaCommand {
	public SimulationFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Wraps the dispatcher's animation field as it is at the time of evaluation.
		return new ObjectValue(compiler.getDispatcher().animation, compiler);
	}
}
