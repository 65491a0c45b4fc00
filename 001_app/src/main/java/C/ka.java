package C;

import app.ui.TimestampStep;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for resetclock/0.
 */
public class ka extends TimestampStep {
	/**
	 * Forwards the compiler only, so resetclock/0 is TimestampStep's behaviour unchanged.
	 */
	public ka(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
