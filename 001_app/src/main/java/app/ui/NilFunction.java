/*
 * Evaluates the script's nil by returning whatever newList gives, reading no arguments.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * nil: the empty list.
 */
public class NilFunction extends AbstractFormulaCommand {
	public NilFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		return newList();
	}
}
