package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives FunctionCall: the call of a function the script defines.
 */
public class OwnFunctionCall extends FunctionCall {
	public OwnFunctionCall(CindyScriptCompiler compiler) {
		// Nothing is added here; FunctionCall does all the work.
		super(compiler);
	}
}
