package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name under which about half of the script nodes extend OperatorBase.
 */
public class AbstractFormulaCommand extends OperatorBase {
	/**
	 * Adds nothing to OperatorBase; subclasses get its behaviour under this name.
	 */
	public AbstractFormulaCommand(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
