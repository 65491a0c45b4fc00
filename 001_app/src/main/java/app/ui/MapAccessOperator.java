/*
 * Both operands are evaluated again on every read and every write. A read gives the undefined
 * value when the left side is not an element (type 11), the key is not a string (type 13), or
 * nothing is stored under the key.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The operator ":": element:"key" reads the element's user attribute of that key; assigning to
 * it stores the value's text.
 */
public class MapAccessOperator extends OperatorBase {
	public MapAccessOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value element = children[0].evaluate();
		Value key = children[1].evaluate();
		if (element.getPrecedence() != 11 || key.getPrecedence() != 13) {
			finish();
			return Constants.INSTANCE;
		}
		String content = ((PGElement) element).getUserAttribute(key.getValue());
		// An unset key gives the undefined value without calling finish, unlike an operand of the
		// wrong type.
		if (content == null) {
			return Constants.INSTANCE;
		}
		return new StringValue(compiler, content);
	}

	public void putValue(Value value) {
		Value element = children[0].evaluate();
		Value key = children[1].evaluate();
		// With the wrong operand types the assignment is dropped; a null value passes null as the
		// attribute's content.
		if (element.getPrecedence() == 11 && key.getPrecedence() == 13) {
			((PGElement) element).setUserAttribute(key.getValue(), value.isNull() ? null : value.toString());
		}
	}
}
