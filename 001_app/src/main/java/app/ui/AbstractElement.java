/*
 * Base for values that supply only a precedence, a string value and a self copy. Every other Value
 * query gets a fixed default: false for the tests, null from copy3 and toVector, true from
 * isValid, and getValue as the text.
 */
package app.ui;

import de.telnetec.math.Vec;

public abstract class AbstractElement implements Value {     
    public abstract int getPrecedence();
    
    public Value copy3()
    {
        return null;
    }
    
    public boolean isZero()
    {
        return false;
    }
    
    public boolean isCacheable()
    {
        return false;
    }
    
    public boolean isEmpty()
    {
        return false;
    }
    
    public ListValue toVector()
    {
        return null;
    }
    
    public boolean lessThan(Value other)
    {
        return false;
    }
    
    public abstract String getValue();
    
    public String toText(Formatter format)
    {
        return getValue();
    }

    public boolean isValid() {
        return true;
    }

    public void assignTo(Vec target)
    {
    }

    public abstract Value self();
}
