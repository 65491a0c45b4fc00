package app.ui;

import de.telnetec.animations.Spring;
import de.telnetec.geometry.formula.CindyScriptCompiler;

public class SpringTypeCheck extends BooleanSetter {

    public SpringTypeCheck(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public void check(BooleanResult o, Value val) {
        // True only for a type-11 LineElement whose object is a Spring; every other value clears
        // the flag.
        if (val.getPrecedence() == 11 && val instanceof LineElement
            && ((LineElement) val).getBehavior() != null && ((LineElement) val).getBehavior() instanceof Spring) {
            o.value = true;
        } else {
            o.value = false;
        }
    }

}
