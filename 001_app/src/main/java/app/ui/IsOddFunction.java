/*
 * Script predicate isodd: true for a whole number with precedence 2 whose real part is odd.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * isodd(x): true for an odd whole number.
 */
public class IsOddFunction extends BooleanSetter {
	public IsOddFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		// For -3, re % 2 is -1.0, so Math.abs makes negative odd numbers count as odd too.
		result.value = value.getPrecedence() == 2 && ((Complex) value).isInteger() && Math.abs(((Complex) value).re % 2) == 1;
	}
}
