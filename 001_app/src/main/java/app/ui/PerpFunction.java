/*
 * Builds the line through p perpendicular to l as a cross product in homogeneous coordinates;
 * arguments of the wrong kind end evaluation and give the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * perp(p, l): the line through the point p perpendicular to the line l.
 */
public class PerpFunction extends AbstractFormulaCommand {
	public PerpFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value p = resolveArgument(children[0]);
		Value l = resolveArgument(children[1]);
		// Precedence 14 marks a list: p must be a list of numbers and l a vector.
		if (p.getPrecedence() != 14 || l.getPrecedence() != 14 || !((ListValue) p).isNumberList()
				|| !((ListValue) l).isVector()) {
			finish();
			return NullValue.INSTANCE;
		}
		Vec line = ((ListValue) l).toVec();
		// The line's x and y coefficients with a zero third coordinate: the point at infinity in
		// the line's normal direction, which the cross product joins to p.
		Vec normal = new Vec(line.xr, line.xi, line.yr, line.yi, 0, 0);
		ListValue result = new Vec().cross(((ListValue) p).toVec(), normal).toValue();
		result.elementType = 2;
		return result;
	}
}
