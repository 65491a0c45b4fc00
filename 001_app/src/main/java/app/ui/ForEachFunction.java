package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class ForEachFunction extends OperatorBase {
	public ForEachFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		Node node = arguments[0].evaluate().resolve();

		// Only precedence 14 is treated as a list; anything else calls finish() and yields the
		// null value.
		if (node.getPrecedence() == 14) {
			ArrayList list = (ListValue) node;
			ListValue result = this.newListValue();
			ScriptValue.get(context.scope).pushScope();
			// Each element becomes the iteration value in a fresh scope. If interrupted, the loop
			// stops and returns the results collected so far.
			for (int i = 0; (i < list.size()) && (!this.isInterrupted()); ++i) {
				Value element = (Value) list.get(i);
				ScriptValue.get(context.scope).setIterationValue(element);
				result.add(arguments[1].evaluate().self());
			}
			ScriptValue.get(context.scope).popScope();
			return result;
		} else {
			this.finish();
			return Constants.INSTANCE;
		}
	}
}
