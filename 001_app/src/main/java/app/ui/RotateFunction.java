/*
 * Accepts only an argument whose getPrecedence is 14 and that is a point. It passes its Vec2 to
 * setAll as the second pair negated followed by the first pair, (-re2, -im2, re1, im1), and
 * returns the result as a complex list. Any other argument calls finish and yields undefined.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec2;

public class RotateFunction extends OperatorBase
{

	public RotateFunction( CindyScriptCompiler topctx )
	{
		super( topctx );
	}

	/**
	 * Reused on every call instead of allocating a new Vec2.
	 */
	private Vec2 scratch = new Vec2();

	public Value evaluate()
	{
		Term list = evaluateArgument( arguments[0] );
		if ( list.getPrecedence() == 14 && ((ListValue)list).isPoint() )
		{
			Vec2 arg=((ListValue)list).toVec2();
			scratch.setAll(-arg.re2,-arg.im2,arg.re1,arg.im1);
			return scratch.asComplexList();
		}
		else
		{
			finish();
			return Constants.UNDEFINED;
		}
	}


}
