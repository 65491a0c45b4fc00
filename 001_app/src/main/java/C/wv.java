package C;

import app.ui.ComplexValueSetter;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isreal/1.
 */
public class wv extends ComplexValueSetter {
	/**
	 * Adds nothing to ComplexValueSetter; all behaviour is inherited from there.
	 */
	public wv(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
