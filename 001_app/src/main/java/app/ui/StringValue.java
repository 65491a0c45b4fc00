/*
 * Wraps a text literal as a script value that evaluates to itself; copy3 and self return the same
 * instance, and precedence 13 marks the string type that lessThan checks for.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class StringValue extends AbstractFormulaCommand implements Value {
    public String value="";
	public String getValue() {
		return value;
	}
    /**
     * text/literal  values 
     */
    public StringValue(CindyScriptCompiler cindyScriptCompiler, String string) {
    	// This constructor passes null to the base and does not use the compiler argument.
    	super(null);
        setValue(string);
    }


    public StringValue(CindyScriptCompiler cindyScriptCompiler) {
        super(cindyScriptCompiler);
    }
	public void setValue(String string) {
		value=string;
	}
	public Value evaluate() {
		return this;
	}
    public String toText(final Formatter formatter) {
        return getValue();
    }

    public int getPrecedence() {
        return 13;
    }


    public String asString() {
     	return value;
    }
	public boolean isEmpty() {
		return false;
	}
    public Value copy3() {
        return this;
    }
    public Value self() {
        return this;
    }

    
    public boolean isCacheable() {
    	return false;
    }
    
    
	public boolean lessThan(Value b) {
		// A value of any other type never ranks above a string; two strings are ordered by
		// String.compareTo, so "ab" comes before "b".
		if (b.getPrecedence() !=13) {
			return false;
		} else {
			String sb=((StringValue)b).value;
			return value.compareTo(sb) < 0; 
		}
	}
    public String buildName() {
        // Wraps the text in double quotes, e.g. abc gives "abc".
        return "\"" + value + "\"";
    }
}
