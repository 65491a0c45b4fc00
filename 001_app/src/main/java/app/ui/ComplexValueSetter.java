package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * Ist der eingehende Wert komplex (Typ 2), wird result.value aus dessen
 * Test gesetzt; jeder andere Wert setzt result.value auf false.
 **/
public class ComplexValueSetter extends BooleanSetter {
    public ComplexValueSetter(CindyScriptCompiler v_s) {
        super(v_s);
    }

    public void check(BooleanResult result, Value value) {
        // The cast to Complex is reached only for type 2; every other type yields false.
        if (value.getType() == 2)
            result.value = ((Complex) value).g();
        else
            result.value = false;
    }
}
