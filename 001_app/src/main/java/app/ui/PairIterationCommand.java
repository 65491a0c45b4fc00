/*
 * Script command that calls apply on each pair of neighbouring items in a list. It only does so
 * when its first argument is nonzero and its first child resolves to a list. For items a, b, c, d
 * it applies (a,b), (b,c) and (c,d), wrapped in applyStyles and flushStyles. A single reused
 * pairList holds each pair, so apply sees the same object refilled every time.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

import java.util.ArrayList;

public class PairIterationCommand extends AttributeStep {
    public PairIterationCommand(CindyScriptCompiler parser) {
        super(parser);
    }

    public Vec scratchVecA = new Vec();
    public Vec scratchVecB = new Vec();
    public ListValue pairList = new ListValue();

    public Value execute() {
        if (arguments[0].isZero())
            return NullValue.INSTANCE;

        Value iteratorExpr = resolveArgument(children[0]);

        // Only a value whose getPrecedence is 14 is treated as a list. Any other value goes to
        // finish(), and nothing is applied.
        if (iteratorExpr.getPrecedence() == 14) {
            ArrayList points = (ListValue) iteratorExpr;
            if (((Context)context).active) {
                applyStyles();
                // Bounding at size() - 1 gives n - 1 pairs, so a list of zero or one item applies
                // nothing. checkAborted is tested before each pair.
                for (int i = 0; i < points.size() - 1 && !checkAborted(); i++) {
                    pairList.clear();
                    Value first = (Value) points.get(i);
                    Value second = (Value) points.get(i + 1);
                    pairList.add(first);
                    pairList.add(second);
                    apply(pairList);
                }
                flushStyles();
            }
            return NullValue.INSTANCE;
        } else {
            finish();
            return NullValue.INSTANCE;
        }
    }
}
