package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.geometry.PGElement;

import java.util.Iterator;

/**
 * keys(element): the names of the values a script stored on an element with element:"name".
 */
public class KeysFunction extends AbstractFormulaCommand {
	public KeysFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = children[0].evaluate();
		// Any value other than an element gives the undefined value.
		if (value.getPrecedence() != 11) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue result = newList();
		for (Iterator names = ((PGElement) value).getAttributeNames(); names.hasNext();) {
			// Each name is converted with toString, in the order the element's iterator gives.
			result.add(new StringValue(compiler, names.next().toString()));
		}
		return result;
	}
}
