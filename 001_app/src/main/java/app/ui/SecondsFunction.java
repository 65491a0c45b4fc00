package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * seconds(): the seconds since resetclock() (or since the scripts were compiled).
 */
public class SecondsFunction extends AbstractFormulaCommand {
	public SecondsFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Complex start = (Complex) compiler.symbolTable.getObject("timestamp").evaluate();
		Complex result = newComplex();
		result.set((System.currentTimeMillis() - start.re) / 1000.0);
		return result;
	}
}
