/*
 * Script predicate whose result is true only for a value with precedence 11 that is also a
 * ConicElement; every other value gives false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PointTypeCheckFunction extends BooleanSetter {
	
	public PointTypeCheckFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public void check(BooleanResult boolValue, Value value) {
		if (value.getPrecedence()==11
		&&  value instanceof ConicElement) {
			boolValue.value=true;
		} else {
			boolValue.value=false;
		}
	}

}
