package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * forall(list, x, body): runs the body for each entry of the list bound to the variable x;
 * gives the last result.
 */
public class ForAllFunction extends ForEachFunction3 {
	public ForAllFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void prepare() {
		// The list is evaluated once, before the loop, so the body cannot change it.
		list = args[0].evaluate().toVector();
		accumulator = args[1];
		body = args[2];
	}

	/**
	 * The loop variable is bound by the loop, so it is not a free variable.
	 */
	public java.util.Vector collect(java.util.Vector variables) {
		super.collect(variables);
		// Vector.remove drops only the first occurrence of the loop variable.
		variables.remove(args[1]);
		return variables;
	}
}
