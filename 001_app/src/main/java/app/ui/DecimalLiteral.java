/*
 * Literal node holding one number parsed from decimal text as a real complex value (imaginary part
 * 0). parseDecimal must run before evaluate, toString or buildName, since value is only set there.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class DecimalLiteral extends AbstractFormulaCommand {

	public Complex value;

	public char decimalPoint = '.';

	public DecimalLiteral(CindyScriptCompiler cd) {
		super(cd);
	}

	/**
	 * Splits at the first decimal point and adds the integer part to the fractional digits scaled
	 * down. For "3.25" this gives 3 + 25/100; ".5" gives 0 + 5/10; "7." gives 7 + 0/1. Text the
	 * Long constructor cannot parse throws NumberFormatException.
	 */
	public void parseDecimal(String text) {
		value = createComplex();
		int index = text.indexOf(decimalPoint);
		if (index != -1) {
			String preStr = text.substring(0, index);
			String postStr = text.substring(index + 1);
			Long numerator;
			Long denominator;

			if (preStr.length() > 0)
				numerator = new Long(preStr);
			else
				numerator = new Long(0);
			if (postStr.length() > 0)
				denominator = new Long(postStr);
			else
				denominator = new Long(0);

			double n = numerator.longValue(), d = denominator.longValue();
			// Scaling by the count of fractional digits, not by their value, keeps leading zeros:
			// "3.05" gives 5 / 100 = 0.05.
			double dd = Math.pow(10, postStr.length());

			value.re = n + d / dd;
			value.im = 0;
		} else {
			Long numerator = new Long(text);
			double n = numerator.longValue();
			value.re = n;
			value.im = 0;
		}
	}

	@Override
	public Value evaluate() {
		return value;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	@Override
	public String getPlainText() {
		return toString();
	}

	@Override
	public String buildName() {
		return value.getValue();
	}
}
