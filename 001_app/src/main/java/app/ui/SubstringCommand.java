/*
 * A script command that returns the part of a string between two numeric positions, clamped into
 * range.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class SubstringCommand extends AbstractFormulaCommand {

	public SubstringCommand(CindyScriptCompiler p) {
		super(p);
	}

	@Override
	public Value evaluate() {
		Term base = args[0].evaluate();
		Term expo = resolve(args[1]);
		Term expo2 = resolve(args[2]);

		if (base.getPrecedence() != 13 || expo.getPrecedence() != 2
				|| expo2.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}

		StringValue result = newString();
		StringValue baseS = (StringValue) base;
		int aC = (int) ((Complex) expo).re;
		int bC = (int) ((Complex) expo2).re;
		int max = baseS.value.length();
		// The end is clamped to 0..length and the start to 0..end, so substring cannot throw:
		// "hello" with 3, 10 gives "lo", and with 4, 2 gives "".
		int b=Math.max(Math.min(bC, max), 0);
		int a=Math.max(Math.min(b, aC), 0);
		
		result.value = baseS.value.substring(a, b);
		return result;
	}
}
