/*
 * Script command that concatenates two lists into a new list, with the first argument's items
 * followed by the second's: [1,2] and [3] give [1,2,3].
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ListConcatFunction extends AbstractFormulaCommand  {
	public ListConcatFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}


	public Value evaluate() {

		Value v;
		
		// When one argument is null, the other argument's value is returned without a type check;
		// when both are null, the result is the null value.
		if (args[0].isNull() && args[1].isNull()) {
		    return NullValue.INSTANCE;
		} else if (args[0].isNull()) {
		    return args[1].evaluate();
		} else if (args[1].isNull()) {
		    return args[0].evaluate();
		}
	        
		Value res0= resolveArgument(children[0]);
		Value res1= resolveArgument(children[1]);
		
		if (res0.getPrecedence()==14 && res1.getPrecedence()==14) {
			ListValue L=createListValue();

			ListValue L0= (ListValue) res0;			
			for (int i=0;i<L0.size();i++) {
				L.add((Value) L0.get(i));
			}
			
			L0= (ListValue) res1;			
			for (int i=0;i<L0.size();i++) {
				L.add((Value) L0.get(i));
			}
		
			v=L ;				
		}
		else {
			
			// If either resolved value does not report precedence 14, finish is called and the
			// null value is returned.
			v=NullValue.INSTANCE;
			finish();
		}

        return v;
	}
	
	
}
