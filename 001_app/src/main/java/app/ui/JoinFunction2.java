/*
 * A script operator that converts two list arguments to vectors, combines them with Vec.intersect
 * into the result field, and returns a new list built from that result. The new list's elementType
 * swaps types 1 and 2 when both inputs share that type and is 0 otherwise; an isZero argument, a
 * failed conversion or a null vector returns Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * Combines two point or line lists into a new list.
 */
public class JoinFunction2 extends OperatorBase {

    public JoinFunction2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec result = new Vec();

    public Value evaluate() {
        // The children are checked before resolution and the resolved values are checked again
        // below; failing the first test skips resolution entirely, while failing the second calls
        // finish() first.
        if (children[0].isZero() || children[1].isZero()) {
            return Constants.INSTANCE;
        }

        Value a = resolveArgument(children[0]);
        Value b = resolveArgument(children[1]);

        if (!a.isZero() && !b.isZero()) {
            Vec p1 = ((ListValue) a).toVec();
            Vec p2 = ((ListValue) b).toVec();

            // toVec can return null, and a null on either side returns Constants.INSTANCE without
            // touching result.
            if (p1 != null && p2 != null) {
                result.intersect(p1, p2);
                ListValue lv = result.newList();
                // Mixed input types keep elementType 0, e.g. one list of type 1 joined with one of
                // type 2.
                lv.elementType = 0;

                // two inputs of mode 1 give mode 2, two of mode 2 give mode 1
                if (((ListValue) a).elementType == 1
                        && ((ListValue) b).elementType == 1) {
                    lv.elementType = 2;
                }
                if (((ListValue) a).elementType == 2
                        && ((ListValue) b).elementType == 2) {
                    lv.elementType = 1;
                }
                return lv;
            } else {
                return Constants.INSTANCE;
            }
        } else {
            // This branch is taken when an argument is not zero as a child but is zero after
            // resolveArgument.
            finish();
            return Constants.INSTANCE;
        }
    }
}
