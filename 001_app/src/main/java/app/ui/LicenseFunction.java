/*
 * Script command that returns the stored preference string named by its single string argument. It
 * yields Constants.INSTANCE when there is no argument, when the argument is not a string, when the
 * key is "license.code" or when no preference is stored.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class LicenseFunction extends AbstractFormulaCommand {

    public LicenseFunction(CindyScriptCompiler ctx) {
        super(ctx);
    }

    public Value evaluate() {
        if (this.arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        // Evaluated directly on the argument, not through evaluateTerm as the arithmetic commands
        // do.
        Term t1 = this.arguments[0].evaluate();

        // 13: string
        if (t1.getPrecedence() == 13) {
            StringValue s1 = (StringValue) t1;
            StringValue result = createString();

            String key = s1.getValue();

            // the licence code is never handed out to scripts
            if (key.equals("license.code")) {
                return Constants.INSTANCE;
            }

            String v = Preferences.getString(key);
            // A null result means no preference is stored under this key.
            if (v == null) {
                return Constants.INSTANCE;
            }
            result.setValue(v);
            return result;
        }
        return Constants.INSTANCE;
    }

}
