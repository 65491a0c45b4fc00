package C;

import app.ui.DragOperator;
import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The class the script compiler's function registry names for drawfieldcomplex/1.
 */
public class qr extends DragOperator {
	/**
	 * Forwards the compiler only, and drawfieldcomplex/1 comes wholly from DragOperator.
	 */
	public qr(CindyScriptCompiler compiler) {
		super(compiler);
	}
}
