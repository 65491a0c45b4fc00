package C;

import app.ui.SunFilter;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for issun/1.
 */
public class bo extends SunFilter {
	/**
	 * Declares nothing of its own; the compiler goes straight to SunFilter.
	 */
	public bo(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
