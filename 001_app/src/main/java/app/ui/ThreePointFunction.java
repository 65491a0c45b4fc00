/*
 * Evaluates three list arguments, converts each to a vector and returns their determinant as a
 * complex value. A non-list argument gives UNDEFINED.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class ThreePointFunction extends OperatorBase {
	public ThreePointFunction(CindyScriptCompiler c) {
		super(c);
	}

	public Value evaluate() {
		Term a = evaluateTerm(args[0]);
		Term b = evaluateTerm(args[1]);
		Term c = evaluateTerm(args[2]);
		if (a.getKind() != 14
			|| b.getKind() != 14
			|| c.getKind() != 14) {
			finish();
			return Constants.UNDEFINED;
		}
		ListValue la = (ListValue) a;
		ListValue lb = (ListValue) b;
		ListValue lc = (ListValue) c;

		Vec va = la.toVec();
		Vec vb = lb.toVec();
		Vec vc = lc.toVec();
		// A list that toVec returns null for also gives UNDEFINED.
		if (va == null || vb == null || vc == null) {
			return Constants.UNDEFINED;
		}

		Complex res = newComplex();
		res.det(va, vb, vc);
		return res;
	}
}
