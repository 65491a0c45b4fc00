/*
 * Evaluates its first argument. It returns the result if its type code is 14, which is handled as
 * a ListValue, and adds it to the context's results while recording is on. An undefined argument
 * yields undefined, and any other type calls finish and yields undefined.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class ReturnFunction extends OperatorBase
{

	public ReturnFunction( CindyScriptCompiler topctx )
	{
		super( topctx );
	}

	public Vec stored = new Vec();

	public Value evaluate()
	{
		if (arguments[0].isUndefined())
			return Constants.UNDEFINED;
		Value v2=arguments[0].evaluate();
		if (v2.getType()==14) {
			if (((Context)context).recording)
				context.getResults().add((ListValue)v2);
			return v2;
		}else{
			finish();
			return Constants.UNDEFINED;
		}
	}

}
