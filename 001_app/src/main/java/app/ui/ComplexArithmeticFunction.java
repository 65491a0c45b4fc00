/*
 * Script command for subtraction and negation of complex numbers and lists. With no first argument
 * it negates the second; otherwise it subtracts the second from the first when both are complex or
 * both are lists. Any other combination of kinds calls finish() and yields Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexArithmeticFunction extends AbstractFormulaCommand {

    public ComplexArithmeticFunction(CindyScriptCompiler ctx) {
        super(ctx);
    }

    public Value evaluate() {

        if (this.arguments[0].isZero()) { //unary form: negate the second argument
            Value t1 = evaluateTerm(this.arguments[1]);
            // Kind codes: 2 is a complex number and 14 is a list. For example, 3+4i gives -3-4i.
            if (t1.getPrecedence() == 2) {
                Complex res = createComplex();
                // The negation is applied to a newly created Complex, not to the evaluated term
                // t1.
                res.copyFrom((Complex) t1).negate();
                return res;
            }

            if (t1.getPrecedence() == 14) {
                ListValue res = (ListValue) t1.self();
                res.scaleBy(Complex.MINUS_ONE);
                return res;
            }

        } else { //two complex numbers or two lists
            // Both terms are evaluated before their kinds are checked, so each argument is
            // evaluated even when the kinds turn out not to match.
            Term t1 = evaluateTerm(this.arguments[0]);
            Term t2 = evaluateTerm(this.arguments[1]);

            if (t1.getPrecedence() == 2 && t2.getPrecedence() == 2) {
                Complex res = createComplex();
                res.assign((Complex)t1).subtract((Complex)t2);
                return res;
            }
            if (t1.getPrecedence() == 14 && t2.getPrecedence() == 14) {
                ListValue l1 = (ListValue) t1;
                ListValue l2 = (ListValue) t2;

                return ListValue.subtract(l1,l2);
            }
        }

        // Reached for a unary argument that is neither complex nor a list, and for mixed or
        // unsupported kinds in the binary form.
        finish();
        return Constants.INSTANCE;
    }

}
