/*
 * Formula command that takes a string argument, compiles it as script and evaluates the compiled
 * result. The compiled form is cached per source text, so repeated evaluation of an unchanged
 * string does not recompile.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ParsedStringOp extends AbstractFormulaCommand {

    public ParsedStringOp(CindyScriptCompiler csc) {
        super(csc);
    }

    private ScriptValue parsed;

    private String lastSource = "";
    
    public Value evaluate() {
        Value v = arguments[0].evaluate();
        // Only a value of type 13 is treated as source text. Any other type calls finish and
        // yields the null value.
        if (v.getType() == 13) {
            String source = v.getValue();
            // The source is recompiled only when it differs from the previous one. lastSource is
            // updated even when compilation returns null, so a failing source is not retried until
            // the text changes.
            if (!(lastSource.equals(source))) {
                parsed = (ScriptValue) compiler
                        .compile(
                                source,
                                "OpParse");
                lastSource = source;
            }
            // A missing or undefined compiled script gives the null value instead of being
            // evaluated.
            if (parsed == null || parsed.isUndefined())
                return NullValue.INSTANCE;

            return parsed.evaluate();
        }
        this.finish();
        return NullValue.INSTANCE;
    }

}
