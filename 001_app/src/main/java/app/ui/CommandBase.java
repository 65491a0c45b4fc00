package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * LayerCommand under the name drawfield extends.
 */
public class CommandBase extends LayerCommand {
	/**
	 * Adds nothing to LayerCommand beyond this constructor.
	 */
	public CommandBase(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
