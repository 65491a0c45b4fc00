package C;

import app.ui.TriplesFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for triples/1.
 */
public class pc extends TriplesFunction {
	/**
	 * Passes the compiler on, so triples/1 comes wholly from TriplesFunction.
	 */
	public pc(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
