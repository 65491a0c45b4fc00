/*
 * Script operator that reads a property string from a geometric element. The first argument must
 * evaluate to an element (type 11) and the second to a type-13 value, whose raw value is the
 * lookup key passed to getPropertyString. Every other case returns the shared Constants.INSTANCE
 * value.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ElementNameFunction extends OperatorBase {

	public ElementNameFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}


	public Value evaluate() {
		if (arguments[0].isUndefined() || arguments[1].isUndefined())
			return Constants.INSTANCE;

		Term term = arguments[0].evaluate();

		if (term.getType() == 11) {
			PGElement pgElement = (PGElement) term;
			
			if (arguments[1].evaluate().getType() != 13) {
				return Constants.INSTANCE;
			}
			
			Object index = arguments[1].evaluate().getValue();
			String s = pgElement.getPropertyString(index);
			// A missing property (null) gives Constants.INSTANCE, not an empty string value.
			if (s == null) 
				return Constants.INSTANCE;
			else
				return new StringValue(compiler, s.toString()); 
		}
		
		return Constants.INSTANCE;
	}

}
