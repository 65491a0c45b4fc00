package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * moveto(A, position): moves the free point A to the position, a list [x, y] or a complex number
 * x + i*y (the move mode of a calculation text).
 */
public class MoveToFunction extends AbstractFormulaCommand {
	public MoveToFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value target = children[0].evaluate();
		Value position = resolveArgument(children[1]);
		// Only a point can be moved. Any other target is reported, and nothing else happens.
		if (!(target instanceof PointValue)) {
			finish();
			return NullValue.INSTANCE;
		}
		if (((Context) context).active) {
			// Precedence 14 is a list and 2 is a complex number. Any other position is ignored
			// without a report.
			if (position.getPrecedence() == 14 && ((ListValue) position).isPoint()) {
				((PointValue) target).moveTo((ListValue) position, compiler.getEngine());
			} else if (position.getPrecedence() == 2) {
				((PointValue) target).moveToComplex((de.telnetec.math.Complex) position, compiler.getEngine());
			}
		}
		return NullValue.INSTANCE;
	}
}
