/*
 * Applies complex multiplication of the first operand by the second; apply returns nothing, so any
 * result stays in the operand objects.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexOperation extends BinaryOp {
    public ComplexOperation(CindyScriptCompiler f) {
        super(f);
    }

    public void apply(Complex a, Complex b) {
        a.multiply(b);
    }
}
