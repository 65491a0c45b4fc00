/*
 * Binary script operation that overwrites the target complex number in place with the source's
 * value through assign.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexAssignFunction extends BinaryOp {

    public ComplexAssignFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public void apply(Complex target, Complex source) {
        target.assign(source);
    }
}
