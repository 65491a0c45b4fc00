/*
 * Script command that returns atan2 of the real parts of its two arguments when both report
 * precedence 2; otherwise it calls finish and returns the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec2;

public class AngleFunction extends AbstractFormulaCommand {
	
	public AngleFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Vec2 tempVec2= new Vec2();
	
	public Value evaluate() {
	    Value arg1= resolveArgument(children[0]);
	    Value arg2= resolveArgument(children[1]);
	    
	    if (arg1.getPrecedence() == 2 && arg2.getPrecedence() == 2) {
	        Complex res= newComplex();
			// The first argument is the y term: real parts 1 and 1 give atan2(1, 1) = π/4 ≈ 0.785.
			res.set(Math.atan2(((Complex)arg1).re,((Complex)arg2).re));	
			res.a(3);	
			return res;
	    } else {
	    	finish();
	        return NullValue.INSTANCE;
        }	    
	}
}
