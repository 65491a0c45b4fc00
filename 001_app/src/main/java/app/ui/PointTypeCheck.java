/*
 * Sets the result true when the value has precedence 11 and is a LineElement, otherwise false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PointTypeCheck extends BooleanSetter {

	public PointTypeCheck(CindyScriptCompiler p) {
		super(p);
	}

	public void check(BooleanResult r, Value v) {
		if (v.getPrecedence() == 11 && v instanceof LineElement) {
			r.value = true;
		} else
			r.value = false;
	}
}
