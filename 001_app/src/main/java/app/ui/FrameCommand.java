/*
 * A script command that opens the URL given as its first argument through BrowserLauncher, in a
 * named frame when a frame modifier supplies one.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class FrameCommand extends AbstractFormulaCommand {

	public FrameCommand(CindyScriptCompiler p) {
		super(p);
	}

	private String frameName;

	@Override
	public Value evaluate() {
		Term first = resolve(args[0]);
		// Precedence 13 is the string case the StringValue cast relies on; any other type returns
		// NullValue and opens nothing.
		if (first.getPrecedence() != 13)
			return NullValue.INSTANCE;
		Context es = ((Context) context);

		// Nothing opens while the context is inactive.
		if (!es.active) {
			return NullValue.INSTANCE;
		}

		readFrame();
		String url = ((StringValue) first).value;
		if (frameName == null)
			BrowserLauncher.openUrl(url, context.getDispatcher());
		else
			BrowserLauncher.openUrlInFrame(url, frameName,
					context.getDispatcher());

		return NullValue.INSTANCE;
	}

	public void readFrame() {
		// Reset first so that a frame from an earlier call does not carry over; with several
		// string frame modifiers, the last one wins.
		frameName = null;
		for (int i = 0; i < getCachedArgs().size(); i++) {
			StringFormula c = (StringFormula) getCachedArgs().get(i);
			String var = c.getText();
			Term compute = resolve(c.args[0]);

			if (var.equals("frame") && compute.getPrecedence() == 13) {
				frameName = ((StringValue) compute).value;
				continue;
			}

		}
	}

}
