package C;

import app.ui.PlotFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for plot/1.
 */
public class pb extends PlotFunction {
	/**
	 * Shares PlotFunction with uZ, and neither adds code, so plot/1 is PlotFunction's alone.
	 */
	public pb(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
