/*
 * Wraps any Java object as a script value of precedence 15. It is never cacheable, empty or zero,
 * never less than another value, and returns itself from copy3 and self. Its value is the object's
 * toString, valid unless that is empty; fieldOf returns only a descriptive string.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ObjectValue extends AbstractElement implements Value {
    private Object value;
    private CindyScriptCompiler compiler;

    public ObjectValue(Object v, CindyScriptCompiler compiler) {
        value = v;
        this.compiler = compiler;
    }

    public int getPrecedence() {
        return 15;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean lessThan(Value value3) {
        return false;
    }

    public String getValue() {
        return value.toString();
    }

    public Value copy3() {
        return this;
    }

    public Value fieldOf(String fieldname) {
        return new StringValue(compiler,
                               "field " + fieldname + " of " + value);
    }

    public Value self() {
        return this;
    }

    public boolean isZero() {
        return false;
    }

    public boolean isValid() {
        return !getValue().equals("");
    }
}
