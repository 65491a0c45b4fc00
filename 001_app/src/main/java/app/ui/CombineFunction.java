/*
 * A fold operator for the script compiler whose combining step adds the two terms with
 * TermOps.add.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class CombineFunction extends AbstractFoldFunction {


    public Term combineNumbers(Term left, Term right) {
        return TermOps.add(left, right);
    }

    public CombineFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

}
