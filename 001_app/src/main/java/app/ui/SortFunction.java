package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import java.util.Collections;

/**
 * sort(list) sorts by the value order (numbers by real part, then strings); sort(list, expr)
 * sorts by the value of expr with # bound to each entry. Both keep equal entries in order.
 */
public class SortFunction extends AbstractFormulaCommand {
	public SortFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]).toVector();
		// Anything that is not a list (precedence 14, cast below) gives null.
		if (value.getPrecedence() != 14) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue list = (ListValue) value;
		ListValue result = newList();
		if (children.length < 2) {
			// The entries are copied into a new list, so the argument list is never reordered;
			// Collections.sort is stable.
			result.addAll(list);
			Collections.sort(result, RandomSource.comparator);
			return result;
		}
		StackNode variable = ScriptValue.stackOf(compiler.symbolTable);
		// Each key is evaluated once per entry, so expr runs n times rather than once per
		// comparison.
		final Value[] keys = new Value[list.size()];
		Integer[] order = new Integer[list.size()];
		// Pushing and popping around the loop gives # back its outer value afterwards, also in
		// nested sorts.
		variable.push();
		for (int i = 0; i < list.size(); i++) {
			variable.assign((Value) list.get(i));
			keys[i] = children[1].evaluate().self();
			order[i] = Integer.valueOf(i);
		}
		variable.pop();
		// Arrays.sort on objects is stable, so entries with equal keys keep their order.
		java.util.Arrays.sort(order, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return RandomSource.compare2(keys[((Integer) a).intValue()], keys[((Integer) b).intValue()]);
			}
		});
		for (int i = 0; i < order.length; i++) {
			result.add(list.get(order[i].intValue()));
		}
		return result;
	}
}
