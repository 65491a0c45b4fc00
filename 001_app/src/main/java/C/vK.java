package C;

import app.ui.ScriptCompilerRunner;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for repaint/0.
 */
public class vK extends ScriptCompilerRunner {
	/**
	 * Adds nothing to ScriptCompilerRunner; all behaviour is inherited from there.
	 */
	public vK(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
