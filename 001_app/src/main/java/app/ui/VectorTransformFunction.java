/*
 * For a point argument, returns it as a Vec2 and, when the context is active, passes a pair of
 * complex 3x3 matrices built from the point's coordinates to the context's transformations. The
 * two matrices differ only in the sign of the entries taken from the point. Other arguments end
 * evaluation through finish and return the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec2;

public class VectorTransformFunction extends OperatorBase {
    /**
     * Reused on every evaluation, so apply receives these same two objects each time.
     */
    public ConicData transform = new ConicData();
    public ConicData inverseTransform = new ConicData();

    public Value evaluate() {
        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Term p0 = evaluateArgument(arguments[0]);
        if (p0.getPrecedence() == 14 && ((ListValue) p0).isPoint()) {
            Vec2 vec = ((ListValue) p0).toVec2();

            if (((Context) context).active) {
                // complex 3x3 matrices given as (re, im) pairs
                transform.setAll(
                        1, 0, 0,
                        0, vec.re1, vec.im1,
                        0, 0, 1,
                        0, -vec.re2, -vec.im2,
                        0, 0, 0,
                        0, 1, 0);
                // Same layout as transform with the point's entries negated, e.g. a point with re1
                // = 2 puts -2 where transform has 2.
                inverseTransform.setAll(
                        1, 0, 0,
                        0, -vec.re1, -vec.im1,
                        0, 0, 1,
                        0, vec.re2, vec.im2,
                        0, 0, 0,
                        0, 1, 0);
                context.getTransformations().apply(transform, inverseTransform);
            }
            // The point is returned whether or not the context is active.
            return vec;
        } else {
            finish();
            return Constants.INSTANCE;
        }
    }

    public VectorTransformFunction(CindyScriptCompiler f) {
        super(f);
    }
}
