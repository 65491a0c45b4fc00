/*
 * A script function that returns, as a string value, the property name held by the context's
 * engine.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PropertyFunction extends OperatorBase {

    public PropertyFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        return new StringValue(context, context.getEngine().propertyName);
    }
}
