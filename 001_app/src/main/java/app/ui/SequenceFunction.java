package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class SequenceFunction extends OperatorBase {
	public SequenceFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}
	
	public Value evaluate() {
		Value result = Constants.INSTANCE;

		// args must not be empty. Only a StackNode in the last position is evaluated; anything
		// else gives null.
		ScriptValue last= args[args.length-1];
		
		if (last instanceof StackNode) {
		    result = last.evaluate();
		}
						
		// In debug mode, stack arguments of type 8 are popped after the last one has been
		// evaluated.
		if (((Context)context).debug) {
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
