package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives AngleFunction3: the operator ° (degrees to radians).
 */
public class DegreeOperator extends AngleFunction3 {
	/**
	 * Adds nothing to AngleFunction3; 180° evaluates to about 3.14159.
	 */
	public DegreeOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
