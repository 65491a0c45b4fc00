package C;

import app.ui.SpringTypeCheck;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isspring/1.
 */
public class ms extends SpringTypeCheck {
	/**
	 * Forwards the compiler, so isspring/1 behaves as SpringTypeCheck defines.
	 */
	public ms(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
