package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class SequenceFunction extends AbstractFormulaCommand {
	public SequenceFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}
	
	public Value evaluate() {
		Value result = NullValue.INSTANCE;

		// args must not be empty. Only a StackNode in the last position is evaluated; anything
		// else gives null.
		ScriptValue last= args[args.length-1];
		
		if (last instanceof StackNode) {
		    result = last.evaluate();
		}
						
		// While active, stack arguments of type 8 are popped after the last one has been
		// evaluated.
		if (((Context)context).active) {
		    for (int i = 0; i < args.length; i++) {
		        ScriptValue arg = args[i];
		        if (arg.getType() == 8) {
					((StackNode)arg).pop();		        
		        }
		    }
		}
			
		return result;
	}

    public String buildName() {
        return ".....";
    }
	
	
	
	
}
