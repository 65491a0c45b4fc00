package C;

import app.ui.ConstructionTool;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawforces/0.
 */
public class hP extends ConstructionTool {
	/**
	 * Declares nothing of its own; the compiler goes straight to ConstructionTool.
	 */
	public hP(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
