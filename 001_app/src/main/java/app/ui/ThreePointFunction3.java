package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class ThreePointFunction3 extends AbstractFormulaCommand {

    public ThreePointFunction3(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec a = new Vec();
    public Vec b = new Vec();
    public Vec c = new Vec();

    /**
     * All three arguments must be numeric lists, otherwise the result is NullValue.
     */
    public Value evaluate() {
        Term tt1 = evaluateArg(args[0]);
        Term tt2 = evaluateArg(args[1]);
        Term tt3 = evaluateArg(args[2]);
        if (tt1.getType()==14
            && tt2.getType()==14
            && tt3.getType()==14
            && ((ListValue)tt1).isNumberList()
            && ((ListValue)tt2).isNumberList()
            && ((ListValue)tt3).isNumberList()) {
            Complex res = newComplex();
            // Each vector is dehomogenized before the determinant, and the result is halved. The a, b
            // and c fields are reused, so overlapping evaluations on one instance would clash.
            a.setFrom((ListValue)tt1).dehomogenize();
            b.setFrom((ListValue)tt2).dehomogenize();
            c.setFrom((ListValue)tt3).dehomogenize();

            res.determinant(a, b, c).divide(2);

            return res;
        } else {
            finish();
          return NullValue.INSTANCE;
        }
    }
}
