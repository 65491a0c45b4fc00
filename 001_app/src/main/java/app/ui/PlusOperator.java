/*
 * Evaluates addition between script values. A null right operand gives null at once; a null left
 * operand makes it unary, returning a copied complex or the list after addScalar(Complex.ZERO).
 * With two operands, a type 13 side joins the text forms, with "___" for a null side; two type 2
 * values give a new complex sum, and two type 14 values go to ListValue.add. Any other pairing
 * calls finish and returns null.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class PlusOperator extends OperatorBase{
    public PlusOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (operands[1].isNull())
            return NullValue.INSTANCE;
        
        
        
        if (operands[0].isNull()) {
            Value o2=evaluateOperand(operands[1]);
            
            if (o2.getType()==2) {
                Complex a=newComplex();
                a.setFrom((Complex)o2);
                return a;
            } else if (o2.getType()==14) {
                ListValue l=(ListValue)o2.self();
                l.addScalar(Complex.ZERO);
                return l;
            } else {
                finish();
                return NullValue.INSTANCE;
            }
        }
        
        Value a1=evaluateOperand(operands[0]);
        Value a2=evaluateOperand(operands[1]);
         
       
        
        // Checked before the numeric cases, so a type 13 operand joins texts with an operand of
        // any other type.
        if (a1.getType()==13 || a2.getType()==13) {
            // joins the textual forms of both operands
            StringValue c=createMatrix();
            c.setValue(
                    (a1.isNull()?"___":a1.getValue())+
                    (a2.isNull()?"___":a2.getValue())
                    
                    );
            return c;
        } else if (a1.getType()==2 && a2.getType()==2) {
            Complex a=newComplex();
            a.setSum(((Complex)a1),((Complex)a2));
            return a;
        } else if (a1.getType()==14 && a2.getType()==14) {
            // Two lists add entry by entry. Mixed types give null.
            return ListValue.add((ListValue)a1,(ListValue)a2);
        } else {
            finish();
            return NullValue.INSTANCE;
        }
    }

}
