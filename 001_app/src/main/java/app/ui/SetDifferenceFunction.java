/*
 * Script operator that returns the elements of the first list that equal no element of the second,
 * in their original order.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class SetDifferenceFunction extends OperatorBase {
    public SetDifferenceFunction(CindyScriptCompiler comp){
        super(comp);
    }

    public Value evaluate() {
        Term o1=args[0].evaluate().toVector();
        Term o2=args[1].evaluate().toVector();
        // Arguments that are not lists finish the operator and yield the null value.
        if(o1.getPrecedence()!=14||o2.getPrecedence()!=14){
            finish();
            return NullValue.INSTANCE;
        }
        ListValue result=createList();
        ArrayList a=(ListValue)o1;
        ArrayList b=(ListValue)o2;

        // Duplicates in the first list are kept: [1,2,2,3] minus [2] gives [1,3], while [1,1]
        // minus [2] gives [1,1].
        for(int i=0;i<a.size();i++){
            boolean sameas = false;
            Value v = (Value)a.get(i);
            for(int j=0;j<b.size() && !sameas;j++){
                Value w = (Value)b.get(j);
                sameas = sameas || RandomSource.isEqualValue(v,w);
            }
            
            if (!sameas)
                result.add((Value)a.get(i));
            
        }

        return result;
    }
}
