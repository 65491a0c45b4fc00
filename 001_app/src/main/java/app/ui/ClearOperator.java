/*
 * Script operator that clears the whole canvas, but only while the context is active, and always
 * returns the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ClearOperator extends OperatorBase {

    public ClearOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    @Override
    public Value evaluate() {
        if (((Context)context).active) {
            context.getCanvas().clearAll();
        }
        return Constants.INSTANCE;
    }
}
