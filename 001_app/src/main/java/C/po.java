package C;

import app.ui.StackNode;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler makes its variables of (and checks a definition's left side for).
 */
public class po extends StackNode {
	/**
	 * Kept as a distinct subclass, because a type check against this class will not match a plain
	 * StackNode.
	 */
	public po(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
