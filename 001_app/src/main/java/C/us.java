package C;

import app.ui.DragTool3;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawfield/1.
 */
public class us extends DragTool3 {
	/**
	 * Adds nothing to DragTool3; all behaviour is inherited from there.
	 */
	public us(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
