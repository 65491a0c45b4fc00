package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives DecimalLiteral: a number written in the script.
 */
public class NumberValue extends DecimalLiteral {
	public NumberValue(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/** parseDecimal, under the name the compiler gives it */
	public void setValue(String text) {
		// The text goes to parseDecimal unchanged, with no checks made here.
		parseDecimal(text);
	}
}
