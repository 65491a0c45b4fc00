package C;

import app.ui.GraphPaperOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawtable/2.
 */
public class sk extends GraphPaperOperator {
	/**
	 * Forwards the compiler, so drawtable/2 behaves as GraphPaperOperator defines.
	 */
	public sk(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
