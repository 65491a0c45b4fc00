/*
 * Gives Constants.INSTANCE as its result after refreshing the compiler's dispatcher and pausing
 * ten milliseconds, so the refresh is the operator's only effect.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.ports.Dispatcher;

/**
 * Refreshes the dispatcher and waits briefly before returning its result.
 */
public class ScriptCompilerRunner extends OperatorBase {
    
    public ScriptCompilerRunner(CindyScriptCompiler cscompiler) {
        super(cscompiler);
    }
    
    public Value computeResult() {
    	
        Dispatcher disp = compiler.getDispatcher();
        disp.refresh();
        try {
			// If the pause is interrupted, the stack trace is printed and the same result is still
			// returned.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

        return Constants.INSTANCE;
    }

}
