/*
 * Script operator that sets the velocity of a Mass animation attached to a movable element. While
 * the context is active and the second argument is a vector, its components become vx and vy with
 * y negated, so (2, 3) gives vx 2 and vy -3. It always returns the null constant.
 */
package app.ui;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec2;

public class MassVelocityFunction extends OperatorBase {

	public MassVelocityFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value compute() {
		if (arguments[0].isEmpty() || arguments[1].isEmpty())
			return Constants.NULL;
		Term c1 = children[0].evaluate();
		Term c2 = evaluateArgument(arguments[1]);

		if (((Context) context).active) {
			if (c1.getKind() == 11 && (((PGElement) c1).isMovable()) && c2.getKind() == 14
					&& ((ListValue) c2).isVector()) {
				PGElement p = (PointElement) c1;
				if (p.getAnimation() != null
						&& p.getAnimation() instanceof Mass) {
					Mass m = (Mass) p.getAnimation();
					Vec2 v = ((ListValue)c2).toVec2();
					m.vx = v.re1;
					m.vy = -v.re2;
				}
			}
		}

		return Constants.NULL;
	}	

}
