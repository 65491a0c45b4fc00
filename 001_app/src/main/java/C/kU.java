package C;

import app.ui.AttributeStep;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for draw/1.
 */
public class kU extends AttributeStep {
	/**
	 * Forwards the compiler to AttributeStep. draw/2 uses LineStyleOperator instead.
	 */
	public kU(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
