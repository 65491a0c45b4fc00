/*
 * A script function that commits the context's recorder and returns the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class CommitFunction extends OperatorBase {

    public CommitFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        context.getRecorder().commit();
        return NullValue.INSTANCE;
    }
}
