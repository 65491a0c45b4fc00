/*
 * Writes the current time in milliseconds into the real part of the Complex returned by evaluating
 * the drawing step's "timestamp" object, then returns NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class TimestampStep extends AbstractFormulaCommand {

	public TimestampStep(CindyScriptCompiler interpreter) {
		super(interpreter);
	}

	public Value execute() {

		((Complex) view.drawingStep.getObject("timestamp").evaluate()).re = System.currentTimeMillis();

		return NullValue.INSTANCE;
	}

}
