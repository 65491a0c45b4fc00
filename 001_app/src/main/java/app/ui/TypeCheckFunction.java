/*
 * Sets the result to true only for a PointValue whose getPrecedence is 11, and to false for every
 * other value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class TypeCheckFunction extends BooleanSetter {
    public TypeCheckFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public void check(BooleanResult result, Value value) {
        if (value.getPrecedence() != 11 || !(value instanceof PointValue))
            result.value = false;
        else
            result.value = true;
    }
}
