package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The name the script compiler gives TextLabel3: a script that does not compile, with the place
 * of the fault (start and end) and the message.
 */
public class ErrorValue extends TextLabel3 {
	public ErrorValue(int start, int end, String message, CindyScriptCompiler compiler) {
		super(start, end, message, compiler);
	}

	/** the place of the fault under the names the compiler gives it */
	public int getStart() {
		// Start and end are kept as TextLabel3's x and y positions, so setPosX moves the start and
		// setPosY the end.
		return getPosX();
	}

	public int getEnd() {
		return getPosY();
	}

	public void setStart(int start) {
		setPosX(start);
	}

	public void setEnd(int end) {
		setPosY(end);
	}
}
