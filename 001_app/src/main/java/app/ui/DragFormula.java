package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * LayerCommand under the name drawforces with a mass extends.
 */
public class DragFormula extends LayerCommand {
	/**
	 * Adds nothing; behaves exactly as LayerCommand.
	 */
	public DragFormula(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
