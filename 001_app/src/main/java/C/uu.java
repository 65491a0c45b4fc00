package C;

import app.ui.JoinFunction2;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for cross/2.
 */
public class uu extends JoinFunction2 {
	/**
	 * Adds nothing to JoinFunction2; all behaviour is inherited from there.
	 */
	public uu(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
