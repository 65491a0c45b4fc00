package C;

import app.ui.AdjacencyMatrixFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for adjacencymatrix/0.
 */
public class vX extends AdjacencyMatrixFunction {
	/**
	 * Adds nothing to AdjacencyMatrixFunction; all behaviour is inherited from there.
	 */
	public vX(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
