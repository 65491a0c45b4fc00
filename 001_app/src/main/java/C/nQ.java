package C;

import app.ui.EigenvectorsFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for eigenvectors/1.
 */
public class nQ extends EigenvectorsFunction {
	/**
	 * Forwards the compiler, and EigenvectorsFunction provides all of eigenvectors/1.
	 */
	public nQ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
