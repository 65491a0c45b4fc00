/*
 * Evaluates the first argument and returns boolean true only when its kind is 0, otherwise false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ConditionFunction extends OperatorBase {
	public ConditionFunction(CindyScriptCompiler c) {
		super(c);
	}

	public Value evaluate() {
		BooleanResult res = createBoolean();
		res.value = true;
		Term a = args[0].evaluate();
		if (a.getKind() != 0) {
			res.value = false;
		}
		return res;
	}
}
