/*
 * Script predicate isselected: true for a value with precedence 11 whose element is selected.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.geometry.PGElement;

/**
 * isselected(x): true for a selected element.
 */
public class IsSelectedFunction extends BooleanSetter {
	public IsSelectedFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public void check(BooleanResult result, Value value) {
		// The && skips the PGElement cast for any other precedence, so those values give false.
		result.value = value.getPrecedence() == 11 && ((PGElement) value).isSelected();
	}
}
