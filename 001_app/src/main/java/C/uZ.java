package C;

import app.ui.PlotFunction;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for plot/2.
 */
public class uZ extends PlotFunction {
	/**
	 * Shares PlotFunction with pb, so any difference between plot/1 and plot/2 lies in
	 * PlotFunction.
	 */
	public uZ(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
