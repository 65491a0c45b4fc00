/*
 * A script function that clears the context's recorder and returns the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ClearFunction extends OperatorBase {

    public ClearFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        context.getRecorder().clear();

        return NullValue.INSTANCE;
    }
}
