package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives RangeCommand: the operator .. (the whole numbers from a to b).
 */
public class RangeOperator extends RangeCommand {
	public RangeOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
