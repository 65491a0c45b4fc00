package C;

import app.ui.Vec2Function;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for gauss/1.
 */
public class ty extends Vec2Function {
	/**
	 * Passes the compiler on, so gauss/1 is Vec2Function's behaviour unchanged.
	 */
	public ty(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
