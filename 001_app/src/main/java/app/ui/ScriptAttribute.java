/*
 * Attribute type that turns a value's string into script code with the abstract buildScript,
 * compiles it with the dispatcher's CindyScriptCompiler module, and evaluates it.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public abstract class ScriptAttribute extends RgbColorTypeBase {

    public ScriptAttribute(int min, int max, int def, int step) {
        super(min, max, def, step);
    }
    
    public String getCaption() {
        return "String[CindyScript]";
    }

    public boolean execute(Dispatcher p, ValueSource evaluator, Entity entity) throws IllegalValueException {
        String cdsCode = this.buildScript(p, evaluator.asString(), entity);
      
        Label label = p.getModule("de.telnetec.geometry.formula.CindyScriptCompiler").compile(cdsCode, "ScriptAttr");
        
        // The module is active only around the evaluation; execute returns true whenever
        // evaluation completes without an exception.
        p.getModule("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(true);
        
        label.evaluate();
        
        p.getModule("de.telnetec.geometry.formula.CindyScriptCompiler").setActive(false);
        
        return true;
    }

    public abstract String buildScript(Dispatcher p, String code, Entity entity);
    
}
