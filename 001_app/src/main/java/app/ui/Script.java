/*
 * Holds script source together with the engine that compiles it; compile stores the result, which
 * stays null until compile is called. The engine and compiled form are transient, so after
 * deserialization both are null and only source, name and separator remain.
 */
package app.ui;

import java.io.Serializable;

public class Script implements Serializable {
    private static final CindyLogger log =
            CindyLogger.forKey("de.telnetec.api.scripting.Script");
    
    private String name;
    private String source;
    private String separator;
    
    private transient Context engine;
    private transient Label compiled;
    
    public Script(String source, Context engine) {
        this.source = source;
        this.engine = engine;
        separator = "-";
        compiled = null;
        name = null;
    }
    
    public String getSource() { return source; }
    public void compile() {
        log.warn("compile");
        compiled = engine.compile(source, displayName());
    }

    public Label getCompiled() { return compiled; }
    
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("Script:\n");
        result.append(source);
        return result.toString();
    }
    
    public void setName(String name) {
        // An empty name is stored as null so displayName falls back to the language label, e.g.
        // "Script (X)" for a language named X.
        if(name!=null&&name.equals("")) name = null;
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    public Context getEngine() { return engine; }
    
    public String displayName() {
        if(name!=null) return name;
        return "Script (".concat(engine.getLanguageName()).concat(")");
    }
}
