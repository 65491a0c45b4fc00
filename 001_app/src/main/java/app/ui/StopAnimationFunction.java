package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * stopanimation(): stops the animation and puts the elements back (its state 2).
 */
public class StopAnimationFunction extends AbstractFormulaCommand {
	public StopAnimationFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Outside an active context the call does nothing and still gives null.
		if (((Context) context).active) {
			compiler.getDispatcher().animationGroup.animState.setValue(2);
		}
		return NullValue.INSTANCE;
	}
}
