/*
 * Evaluates an assignment to a stored preference: when the left operand has type 13 and the
 * context is active, a non-null right operand is saved through Preferences under the left
 * operand's value and returned; in every other case the result is NullValue.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class AssignOperator extends OperatorBase{
    public AssignOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }
        
    public Value evaluate() {
        Value a = operands[0].evaluate();
        if (a.getType()==13) {
            String a1=a.getValue();
            if (((Context)context).active) {
                
                Value a2 = operands[1].evaluate();
                
                if (!a2.isNull()) {
                    // stores the value under the identifier's name
                    Preferences.setString(a1,a2.getValue());
                    return a2;
                
                }
            }
            
        }
        return NullValue.INSTANCE;
    }

}
