/*
 * Yields true only when both boolean operands are true, using the non-short-circuit & so both are
 * read.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class AndFunction extends BinaryPredicateFormula {
    public AndFunction(CindyScriptCompiler f) {
        super(f);
    }

    public boolean test(BooleanResult a, BooleanResult b) {
        return a.isTrue() & b.isTrue();
    }
}
