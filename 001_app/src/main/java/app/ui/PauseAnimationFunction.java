/*
 * Script command that sets the dispatcher's animation state value only while the evaluation
 * context is active; it returns the null value in every case.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * pauseanimation(): pauses the animation (its state 1).
 */
public class PauseAnimationFunction extends AbstractFormulaCommand {
	public PauseAnimationFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		if (((Context) context).active) {
			compiler.getDispatcher().animationGroup.animState.setValue(1);
		}
		return NullValue.INSTANCE;
	}
}
