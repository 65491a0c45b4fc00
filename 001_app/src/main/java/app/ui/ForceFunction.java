package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * force(position): the force the environment of the simulation exerts on a unit mass at the position
 * (its gravity, which pulls towards negative y).
 */
public class ForceFunction extends AbstractFormulaCommand {
	public ForceFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value position = resolveArgument(children[0]);
		// Anything but a point ends the evaluation with null.
		if (position.getPrecedence() != 14 || !((ListValue) position).isPoint()) {
			finish();
			return NullValue.INSTANCE;
		}
		// The position does not change the result: gravity 9.81 always gives (0, -9.81).
		return ListValue.of(0, -compiler.getDispatcher().animation.environment.gravity);
	}
}
