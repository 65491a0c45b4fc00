/*
 * Keeps the elements of a list for which a condition is true. The first child is evaluated as a
 * list; a non-list result gives a null value. Each element is bound to the loop variable, the
 * second child is evaluated, and only a boolean true result keeps the element.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class FilterOperator extends AbstractFormulaCommand {
	public FilterOperator(CindyScriptCompiler cd) {
		super(cd);
	}

	@Override
	public Value evaluate() {
		if (args[0].isUndefined() || args[1].isUndefined()) return NullValue.INSTANCE;

		Value lv = children[0].evaluate().toVector();
		if (lv.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}

		ArrayList vector = (ListValue) lv;
		ListValue resultList = createList();
		// each element is bound in turn to the loop variable while the condition is evaluated
		ScriptValue.stackOf(context.symbolTable).push();
		for (int i = 0; i < vector.size(); i++) {
			// An interrupt ends the loop early; the elements kept so far are still returned and
			// the pushed frame is still popped.
			if (isInterrupted()) break;
			Value zzz = (Value) vector.get(i);
			ScriptValue.stackOf(context.symbolTable).set(zzz);
			Value which = children[1].evaluate();
			if (which.getPrecedence() == 1) {
				if (((BooleanResult) which).value) {
					resultList.add(zzz);
				}
			}
		}

		ScriptValue.stackOf(context.symbolTable).pop();
		return resultList;
	}
}
