/*
 * Evaluates a logical or: test holds when at least one of the two boolean results is true.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class BooleanOrFormula extends BinaryPredicateFormula {
    public BooleanOrFormula(CindyScriptCompiler cindyScriptCompiler) {
        super(cindyScriptCompiler);
    }

    public boolean test(BooleanResult r1, BooleanResult r2) {
        // The | operator calls isTrue on both results, even when the first is true.
        return r1.isTrue() | r2.isTrue();
    }
    
}
