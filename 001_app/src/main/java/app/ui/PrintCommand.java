package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PrintCommand extends AbstractFormulaCommand {

	public PrintCommand(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public boolean printed;
	
	/**
	 * Prints only while active and always returns the null value. A null argument prints "___",
	 * and an unlabelled one is shown as "???".
	 */
	public Value evaluate() {
		if (((Context)context).active) {
		    if (isEmptyArgs()) {        
		        return NullValue.INSTANCE;
		    }
			
			if (args[0].isNull()) {
				context.getConsole().println("___");
			} else {

				printed = true;
				String result = args[0].evaluate().toText(context.getSettings().formatter);
				if (args[0].getLabel()!=null) {
					context.getConsole().println(
						args[0].getLabel()+" ==> "
						+ result);
				} else {
					context.getConsole().println("??? ==> " 
						+ result );
				}

			}
		}
		return NullValue.INSTANCE;
	}

}
