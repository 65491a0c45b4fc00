package C;

import app.ui.CurvePointsOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for locusdata/1.
 */
public class qs extends CurvePointsOperator {
	/**
	 * Hands the compiler to CurvePointsOperator and adds no state or methods.
	 */
	public qs(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
