/*
 * Evaluates its argument and returns a new string value holding "NONE", unless the value has
 * precedence 14. Then it holds "POINT" for a point or a uniform list of elementType 1, and "LINE"
 * for a uniform list of elementType 2, which wins if both hold. A zero argument returns NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * Returns "POINT", "LINE" or "NONE" depending on the kind of the argument.
 */
public class ObjectTypeFunction extends AbstractFormulaCommand{

	public ObjectTypeFunction(CindyScriptCompiler cs) {
		super(cs);
	}

	public Vec scratch = new Vec(); 
	
	public Value evaluate() {
		if (arguments[0].isZero()) return NullValue.INSTANCE;
		
		Term vec1 = evaluateArgument(arguments[0]); 
		StringValue test = createMatrix();
		test.value = "NONE";
		if (vec1.getPrecedence() == 14) {
			ListValue list = (ListValue) vec1;
			if (list.isPoint() || (list.elementType==1 && list.isUniform())) test.value = "POINT";
			if (list.elementType == 2 && list.isUniform()) test.value = "LINE";
		}
		return test;
	}
}
