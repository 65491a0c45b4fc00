package C;

import app.ui.MassCollector;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for allmasses/0.
 */
public class rn extends MassCollector {
	/**
	 * Forwards the compiler, so allmasses/0 behaves as MassCollector defines.
	 */
	public rn(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
