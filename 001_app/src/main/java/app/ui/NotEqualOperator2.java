/*
 * Boolean predicate that is true exactly when one operand is true and the other false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class NotEqualOperator2 extends BinaryPredicateFormula {
    public NotEqualOperator2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public boolean test(BooleanResult lhs, BooleanResult rhs) {
        boolean b1 = lhs.isTrue(), b2 = rhs.isTrue();
        return b1 != b2;
    }
}
