package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * LayerCommand under the name drawfieldcomplex extends.
 */
public class BaseOperator extends LayerCommand {
	public BaseOperator(CindyScriptCompiler compiler) {
		// No behaviour of its own; all of it comes from LayerCommand.
		super(compiler);
	}
}
