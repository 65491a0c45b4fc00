/*
 * Passes through its first argument's value when it has type 14, recording it if the context
 * records; a zero argument, or any other type after finish, yields the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class VectorFunction3 extends AbstractFormulaCommand {

    public VectorFunction3(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec scratch = new Vec();

    public Value evaluate() {
    	if (args[0].isZero())
    		return NullValue.INSTANCE;
        Value res = args[0].asValue();
        if (res.getType()==14) {
            if (((Context) context).recording) {
                context.getRecorder().record((ListValue)res);
            }
            return res;
        } else {
          finish();
          return NullValue.INSTANCE;
        }
    }
}
