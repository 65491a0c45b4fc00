package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * repeat(n, i, body): runs the body n times with the variable i counting 1..n; the
 * start, step and stop modifiers work as in repeat(n, body).
 */
public class RepeatFunction extends ForLoopFunction {
	public RepeatFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void resolveArguments() {
		rangeValue = arguments[0].evaluate();
		target = arguments[1];
		body = arguments[2];
	}

	/**
	 * The loop variable is bound by the loop, so it is not a free variable.
	 */
	public java.util.Vector collect(java.util.Vector variables) {
		super.collect(variables);
		variables.remove(arguments[1]);
		return variables;
	}
}
