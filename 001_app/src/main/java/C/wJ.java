package C;

import app.ui.PairIterationCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for connect/1.
 */
public class wJ extends PairIterationCommand {
	/**
	 * Adds nothing to PairIterationCommand; all behaviour is inherited from there.
	 */
	public wJ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
