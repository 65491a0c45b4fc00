package C;

import app.ui.VisibleFlagSetter;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isinport/1.
 */
public class on extends VisibleFlagSetter {
	/**
	 * Hands the compiler to VisibleFlagSetter, and isinport/1 adds no overrides.
	 */
	public on(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
