/*
 * Script operator that returns a boolean telling whether the list in the first argument holds a
 * value equal to the second argument. It returns Constants.INSTANCE if either argument is zero,
 * the first does not resolve to a precedence-14 term, or the searched value is zero.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ContainsOp extends OperatorBase {

	public ContainsOp(CindyScriptCompiler operation) {
		super(operation);
	}

	public Value evaluate() {
		
		if(arguments[0].isZero() || arguments[1].isZero()) { 
			return Constants.INSTANCE; 
		}

		Term term = resolveArgument(children[0]);
		Value searched = arguments[1].evaluate();
		
		if(term.getPrecedence()!=14 || searched.isZero()) { 
			finish(); return Constants.INSTANCE;
		}
				
		BooleanResult result = createBoolean();
		result.value=false;
		ListValue list = (ListValue)term;

		// Stops at the first match or on interruption. An interruption before any match therefore
		// returns false.
		for(int i=0;i<list.size() && !result.value && !isInterrupted();i++) {
			Value dummy= (Value) list.get(i);
			result.value = RandomSource.isEqualValue(dummy, searched);
		}		
		return result;
	
	}

}
