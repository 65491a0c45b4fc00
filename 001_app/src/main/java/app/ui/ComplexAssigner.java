/*
 * Stores in a the square root of b, negating it when its imaginary part is negative, then sets
 * either part below 1e-10 in magnitude to exactly zero.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexAssigner extends BinaryOp {

    public ComplexAssigner(CindyScriptCompiler compiler) {
        super(compiler);
    }


    public void apply(Complex a, Complex b) {
        a.set(b);
        a.sqrt();
        if(a.im<0)
            a.negate();
        if (Math.abs(a.re)<1e-10) {
            a.re = 0;
        }
        if (Math.abs(a.im)<1e-10) {
            a.im = 0;
        }
    }

}
