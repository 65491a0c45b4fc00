package C;

import app.ui.StringFormula;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler makes its modifiers (name->value) of.
 */
public class td extends StringFormula {
	/**
	 * Kept as a distinct subclass, because a type check against this class will not match a plain
	 * StackNode.
	 */
	public td(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
