/*
 * Sets the result true only for a point element whose behavior is a Mass, and false for any other
 * value.
 */
package app.ui;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.formula.CindyScriptCompiler;

public class MassTypeCheck extends BooleanSetter {

	public MassTypeCheck(CindyScriptCompiler p) {
		super(p);
	}

	public void check(BooleanResult r, Value v) {
		if (v.getPrecedence() == 11 && v instanceof PointElement
				&& ((PointValue) v).getBehavior() != null
				&& ((PointValue) v).getBehavior() instanceof Mass)
			r.value = true;
		else
			r.value = false;
	}
}
