/*
 * A formula command whose finish2 prints an empty string to the context output when the context is
 * active, and always returns NullValue.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ScriptedElement extends AbstractFormulaCommand { 

    public ScriptedElement(CindyScriptCompiler compiler) {
        super(compiler);
    }

    
    public Value finish2() {
        
        if (((Context) context).active) {
            
            context.getOutput().print("");
        }
        return NullValue.INSTANCE;
    }

}
