package C;

import app.ui.FrameCommand;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for openurl/1.
 */
public class F extends FrameCommand {
	/**
	 * Declares nothing of its own; the compiler goes straight to FrameCommand.
	 */
	public F(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
