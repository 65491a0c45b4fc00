/*
 * While the context is dragging and its argument is a locus element, samples the locus into a
 * reused buffer of 1000 vectors. For each sample with non-zero z it adds x/z and -y/z as a pair of
 * complex numbers. In every other case the list comes back empty. The sampling step and point
 * count come from named string-formula arguments and stay in fields between calls.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class CurvePointsOperator extends OperatorBase {

    public CurvePointsOperator(CindyScriptCompiler compiler) {
        super(compiler);
        // Each slot gets a Vec before the buffer is handed to computePoints.
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vec();
        }
    }

    public Value evaluate() {
        if (arguments[0].isUndefined()) {
            return Constants.UNDEFINED;
        }
        Term eval = arguments[0].evaluate();
        Construction c = context.getConstruction();

        ListValue result = createListResult();
        // type 11: geometric element
        if (((Context) context).dragging && eval.getType() == 11 && eval instanceof LocusElement) {
            // Parameters are reread on every evaluation. Named arguments override the defaults of
            // 0.02 and 1000, and a name without a complex value leaves the last value in place.
            readParameters();
            int points_total = ((LocusElement) eval).computePoints(maxPoints, delta, points, c);

            for (int i = 0; i < points_total; i++) {
                workVec.setFrom(points[i]);
                workComplex.set(workVec.zr, workVec.zi);
                // A sample whose z is zero is skipped, so neither division below is by zero.
                if (workComplex.isZero()) {
                    continue;
                }
                // For real x = 2, y = 4 and z = 2 the segment gets re1 = 1, im1 = 0, re2 = -2 and
                // im2 = 0.
                workComplex.set(workVec.xr, workVec.xi);
                workComplex.divide(workVec.zr, workVec.zi);
                segment.re1 = workComplex.getRe();
                segment.im1 = workComplex.getIm();
                workComplex.set(-workVec.yr, -workVec.yi);
                workComplex.divide(workVec.zr, workVec.zi);
                segment.re2 = workComplex.getRe();
                segment.im2 = workComplex.getIm();
                result.add(segment.asComplexList());
            }
            return result;

        }
        return result;
    }

    public Vec points[] = new Vec[1000];
    public Vec workVec = new Vec();
    public Vec2 segment = new Vec2();
    public Complex workComplex = new Complex();
    public double delta = 0.02;
    public int maxPoints = 1000;

    public void readParameters() {
        for (int i = 0; i < getCachedArgs().size(); i++) {
            StringFormula curvePointsParameter = (StringFormula) getCachedArgs().get(i);
            String name = curvePointsParameter.getText();
            Term t = curvePointsParameter.arguments[0].evaluate();
            // type 2: complex number
            if (name.equals("delta") && t.getType() == 2) {
                delta = ((Complex) t).re;
            }
            if (name.equals("maxpoints") && t.getType() == 2) {
                // The real part is truncated toward zero, so 250.9 gives 250.
                maxPoints = (int) ((Complex) t).re;
            }
        }
    }
}
