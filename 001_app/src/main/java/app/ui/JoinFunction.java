/*
 * Evaluates both children and, when both are lists (precedence 14), orders their vectors by
 * element type. It returns e2 × (0,0,1) + e1 as a kind-2 vector carrying the flags of both inputs;
 * any other input gives Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

 public class JoinFunction extends AbstractFormulaCommand {
    private final static Vec UNIT_Z = new Vec(0.0, 0.0, 1.0);

    public JoinFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec result = new Vec();

    public Value evaluate() {
        Term j1 = resolveArgument(children[0]);
        Term j2 = resolveArgument(children[1]);

        if (j1.getPrecedence() == 14 &&
            j2.getPrecedence() == 14) {
            ListValue lv1 = (ListValue) j1;
            ListValue lv2 = (ListValue) j2;

            if (lv1.isZero() || lv2.isZero()) {
                finish();
                return Constants.INSTANCE;
            }

            int d1 = lv1.elementType;
            int d2 = lv2.elementType;

            Vec e1 = null;
            Vec e2 = null;



            // Across the seven cases, a type-2 list always becomes e2, and otherwise a type-1 list
            // becomes e1. The pairs (1,1) and (2,2), and any other type, leave a vector null.
            if (d1 == 1 && d2 == 2) {
                e1 = lv1.asVector();
                e2 = lv2.asVector();
            }
            if (d1 == 2 && d2 == 1) {
                e2 = lv1.asVector();
                e1 = lv2.asVector();
            }

            if (d1 == 1 && d2 == 0) {
                e1 = lv1.asVector();
                e2 = lv2.asVector();
            }
            if (d1 == 2 && d2 == 0) {
                e2 = lv1.asVector();
                e1 = lv2.asVector();
            }

            if (d1 == 0 && d2 == 2) {
                e1 = lv1.asVector();
                e2 = lv2.asVector();
            }
            if (d1 == 0 && d2 == 1) {
                e2 = lv1.asVector();
                e1 = lv2.asVector();
            }

            if (d1 == 0 && d2 == 0) {
                e1 = lv1.asVector();
                e2 = lv2.asVector();
            }

            // Unmatched type pairs return without calling finish(), unlike the zero-list case
            // above.
            if (e1 == null || e2 == null) {
                return Constants.INSTANCE;
            }

            // Example: e2 = (1,0,0) gives (1,0,0) × (0,0,1) = (0,-1,0), so e1 = (2,3,1) yields
            // (2,2,1).
            result.cross(e2, UNIT_Z).add(e1).setFlags(e1.flags | e2.flags);

            result.kind = 2;
            return result.toValue();

        }

        return Constants.INSTANCE;
    }
}
