/*
 * Checks that the first argument is an element with Mass behaviour and the second a point list,
 * then writes the force components straight into that Mass; the result is the null value in every
 * case.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec2;

/**
 * setforce(m, [fx, fy]): replaces the force acting on the mass in this simulation step.
 */
public class SetForceFunction extends AbstractFormulaCommand {
	public SetForceFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value mass = children[0].evaluate();
		Value force = resolveArgument(children[1]);
		if (mass.getPrecedence() != 11 || !(((PGElement) mass).getBehavior() instanceof Mass)
				|| force.getPrecedence() != 14 || !((ListValue) force).isPoint()) {
			finish();
			return NullValue.INSTANCE;
		}
		// Outside an active context the arguments are still checked, but nothing is written.
		if (((Context) context).active) {
			Mass m = (Mass) ((PGElement) mass).getBehavior();
			Vec2 f = ((ListValue) force).toVec2();
			// The earlier force is replaced, not added to.
			m.forceX = f.re1;
			m.forceY = f.re2;
		}
		return NullValue.INSTANCE;
	}
}
