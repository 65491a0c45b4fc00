package C;

import app.ui.IntegerCheckFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for isinteger/1.
 */
public class aZ extends IntegerCheckFunction {
	/**
	 * Declares nothing of its own; the compiler goes straight to IntegerCheckFunction.
	 */
	public aZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
