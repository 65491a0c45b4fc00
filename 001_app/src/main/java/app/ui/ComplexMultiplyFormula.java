/*
 * Binary operator whose apply step calls multiply on the left complex operand, passing the right
 * operand.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexMultiplyFormula extends BinaryOp {
    public ComplexMultiplyFormula(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public void apply(Complex left, Complex right) {
        left.multiply(right);
    }
}
