package C;

import app.ui.PairExpression;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for append/2.
 */
public class hQ extends PairExpression {
	/**
	 * Declares nothing of its own; the compiler goes straight to PairExpression.
	 */
	public hQ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
