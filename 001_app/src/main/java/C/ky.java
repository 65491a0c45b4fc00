package C;

import app.ui.StyledTextFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawtext/2.
 */
public class ky extends StyledTextFormula {
	/**
	 * Forwards the compiler to StyledTextFormula and adds no fields or methods.
	 */
	public ky(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
