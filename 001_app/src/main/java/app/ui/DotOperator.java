package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives PropertyAccessFunction: the operator . (a property of an
 * element, a coordinate of a list).
 */
public class DotOperator extends PropertyAccessFunction {
	public DotOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/** setProperty, under the name the compiler gives it */
	public void setValue(String property) {
		setProperty(property);
	}
}
