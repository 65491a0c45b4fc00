/*
 * Script function linereflect: a list vector is turned into a Vec and passed to
 * SweepGeometry.sweepReversed.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * linereflect(l): the matrix of the reflection in the line l.
 */
public class LineReflectFunction extends AbstractFormulaCommand {
	public LineReflectFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value value = resolveArgument(children[0]);
		// Anything but a list that is a vector calls finish() and returns the null value.
		if (value.getPrecedence() != 14 || !((ListValue) value).isVector()) {
			finish();
			return NullValue.INSTANCE;
		}
		return SweepGeometry.sweepReversed(((ListValue) value).toVec()).toVector();
	}
}
