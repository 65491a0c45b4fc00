package C;

import app.ui.SetDirectoryFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for setdirectory/1.
 */
public class cD extends SetDirectoryFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to SetDirectoryFunction.
	 */
	public cD(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
