package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * println(x) prints x and ends the line in the console; println() ends the line.
 */
public class PrintlnFunction extends AbstractFormulaCommand {
	public PrintlnFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		if (((Context) context).active) {
			String text = children.length == 0 ? "" : evaluateArgument(children[0]).format(context.getEnvironment().elementViews);
			context.getConsole().println(text);
		}
		return NullValue.INSTANCE;
	}
}
