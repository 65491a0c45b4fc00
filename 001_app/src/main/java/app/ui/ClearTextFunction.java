/*
 * Script operator that empties the text output while the context is enabled and returns the null
 * constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ClearTextFunction extends OperatorBase {

	public ClearTextFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value compute() {
		if (((Context) context).enabled) {
			context.getTextOutput().setText("");
		}
		return Constants.NULL;
	}
		
	
}
