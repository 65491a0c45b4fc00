/*
 * Evaluates its single operand and, when that term has precedence 2, treats it as a Complex value
 * f. While the context is active, it fills conicA and conicB from sin f and cos f and passes both
 * to the graphics transform, then returns f. Any other operand calls finish and yields
 * Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexTransformOperator extends OperatorBase {

    public ComplexTransformOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    private ConicData conicA = new ConicData();
    private ConicData conicB = new ConicData();
    private Complex scratchA = new Complex();
    private Complex scratchB = new Complex();

    public Value evaluate() {
        Term term = evalOperand(operands[0]);
        if (term.getPrecedence() == 2) {

            Complex f = (Complex)term;

            if (((Context) context).active) {

                scratchA.setSin(f);
                scratchB.setCos(f);

                // Read as nine re/im pairs, conicA holds cos, sin, 0, -sin, cos, 0, 0, 0, 1.
                // conicB differs only in the sign of its two sine entries. For f = 0 both reduce
                // to 1, 0, 0, 0, 1, 0, 0, 0, 1.
                conicA.setAll(scratchB.re, scratchB.im, scratchA.re, scratchA.im,
                    0, 0, -scratchA.re, -scratchA.im,
                    scratchB.re, scratchB.im, 0, 0,
                    0, 0, 0, 0, 1, 0);

                conicB.setAll(scratchB.re, scratchB.im, -scratchA.re, -scratchA.im,
                    0, 0, scratchA.re, scratchA.im,
                    scratchB.re, scratchB.im, 0, 0,
                    0, 0, 0, 0, 1, 0);

                engine.getGraphics().transform(conicA, conicB);
            }

            return f;
        } else {
            finish();
        }
        return Constants.INSTANCE;
    }
}
