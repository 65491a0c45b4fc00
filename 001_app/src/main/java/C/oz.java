package C;

import app.ui.ClampToUnitOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for gray/1, grey/1.
 */
public class oz extends ClampToUnitOperator {
	/**
	 * One class serves both gray/1 and grey/1, so the two spellings behave identically.
	 */
	public oz(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
