/*
 * Script loop that evaluates its second argument once for each element of a list and collects each
 * result into a new list.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class ForEachFunction extends AbstractFormulaCommand {
	public ForEachFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		Value node = resolveArgument(children[0]);

		// The code treats precedence 14 as a list and casts on that basis. Any other value
		// finishes and yields the null value.
		if (node.getPrecedence() == 14) {
			ArrayList list = (ListValue) node;
			ListValue result = this.createListValue();
			// A scope is pushed before the loop and popped after it. Each element is assigned in
			// that scope before the body runs.
			ScriptValue.stackOf(context.symbolTable).push();
			// An interrupt ends the loop early and returns the partial result list.
			for (int i = 0; (i < list.size()) && (!this.isInterrupted()); ++i) {
				Value element = (Value) list.get(i);
				ScriptValue.stackOf(context.symbolTable).assign(element);
				result.add(arguments[1].evaluate().self());
			}
			ScriptValue.stackOf(context.symbolTable).pop();
			return result;
		} else {
			this.finish();
			return NullValue.INSTANCE;
		}
	}
}
