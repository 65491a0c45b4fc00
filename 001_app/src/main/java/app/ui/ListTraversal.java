/*
 * Applies the inherited AttributeStep.apply to each element of a value whose precedence is 14,
 * read as a list; values of any other precedence are ignored.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class ListTraversal extends AttributeStep {
	public ListTraversal(CindyScriptCompiler cs) {
		super(cs);
	}

	/**
	 * Applies the step to every element of a list value.
	 */
	public void apply(Value val) {
		Term val2 = val;
		if (val2.getPrecedence() == 14) {
			ArrayList elements = ((ListValue) val2);
			for (int index = 0; index < elements.size(); index++) {
				Value current = (Value) elements.get(index);
				super.apply(current);
			}
		}
	}
}
