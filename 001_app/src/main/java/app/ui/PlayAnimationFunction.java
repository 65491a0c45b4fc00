/*
 * Script command that sets the dispatcher's animation state value only while the evaluation
 * context is active; it returns the null value in every case.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * playanimation(): starts the animation (its state 0).
 */
public class PlayAnimationFunction extends AbstractFormulaCommand {
	public PlayAnimationFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		if (((Context) context).active) {
			compiler.getDispatcher().animationGroup.animState.setValue(0);
		}
		return NullValue.INSTANCE;
	}
}
