/*
 * Boolean test that sets true only for a value of precedence 11 that is a PointValue whose element
 * is a Sun. Every other value sets false.
 */
package app.ui;

import de.telnetec.animations.Sun;
import de.telnetec.geometry.formula.CindyScriptCompiler;

public class SunFilter extends BooleanSetter {
	public SunFilter(CindyScriptCompiler parser) {
		super(parser);
	}

	@Override
	public void check(BooleanResult r, Value vars) {
		if ((vars.getPrecedence() == 11) && (vars instanceof PointValue) && (((PointValue) vars).getElement() != null) && (((PointValue) vars).getElement() instanceof Sun)) {
			r.value = true;
		} else {
			r.value = false;
		}
	}
}
