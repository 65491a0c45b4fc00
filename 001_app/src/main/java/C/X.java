package C;

import app.ui.PointTypeCheck;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isline/1.
 */
public class X extends PointTypeCheck {
	/**
	 * Declares nothing of its own; the compiler goes straight to PointTypeCheck.
	 */
	public X(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
