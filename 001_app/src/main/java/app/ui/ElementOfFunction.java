/*
 * A script function that returns the element of a list argument. A zero first argument gives null
 * at once, and a non-list gives null after finish.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ElementOfFunction extends AbstractFormulaCommand {

	public ElementOfFunction(CindyScriptCompiler compiled) {
		super(compiled);
	}

	@Override
	public Value evaluate() {
		if (arguments[0].isZero()) {
			return NullValue.INSTANCE;
		}
		Term param = resolveArgument(children[0]);
		switch (param.getType()) {
		// 14 is the list type code; every other type falls through.
		case 14:
			return ((ListValue) param).getElement();
		}
		finish();
		return NullValue.INSTANCE;
	}
}
