package C;

import app.ui.ForEachFunction3;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for forall/2.
 */
public class oF extends ForEachFunction3 {
	/**
	 * Passes the compiler to ForEachFunction3 and adds no state or methods.
	 */
	public oF(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
