/*
 * Script operator that passes its first argument through when it is a number list or number
 * matrix, setting that list's elementType to 1. Any other input calls finish and yields NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class FlagExtractFunction extends OperatorBase {

    public FlagExtractFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }
    public Vec scratch = new Vec();
    
    
    public Value evaluate() {
        Value input = this.xs[0].evaluate();
        
        if ((input.getPrecedence() != 14) || (!(((ListValue) input).isNumberList() || ((ListValue) input).isNumberMatrix()))) {
            this.finish();
            return NullValue.INSTANCE;
        }
        
        ListValue list = (ListValue) input.self();
        list.elementType = 1;
        return list;
    }
}
