/*
 * Script operator that resolves four arguments. When all four are number lists, it converts them
 * to vectors and returns the result of SweepGeometry.sweepQuad as a value; otherwise it calls
 * finish and returns NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * 
 * interpreter extension which takes four vectors
 * and returns the result of SweepGeometry.sweepQuad for them
 *
 */
public class QuadFormulaFunction extends OperatorBase {

	public QuadFormulaFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Term a = resolve(xs[0]);
		Term b = resolve(xs[1]);
		Term c = resolve(xs[2]);
		Term d = resolve(xs[3]);

		Vec a1=new Vec();
		Vec a2=new Vec();
		Vec a3=new Vec();
		Vec a4=new Vec();
		
		if ((a.getPrecedence() == 14) && (b.getPrecedence() == 14) && (c.getPrecedence() == 14)
				&& (d.getPrecedence() == 14)) {
			if (((ListValue) a).isNumberList() && ((ListValue) b).isNumberList() && ((ListValue) c).isNumberList() && ((ListValue) d).isNumberList()) {

				a1.assign(((ListValue) a).toVec());
				// The second and third arguments are swapped: sweepQuad receives them in the order
				// a, c, b, d.
				a2.assign(((ListValue) c).toVec());
				a3.assign(((ListValue) b).toVec());
				a4.assign(((ListValue) d).toVec());

				return SweepGeometry.sweepQuad(a1, a2, a3, a4).toValue();
			}
		}
		finish();
		return NullValue.INSTANCE;
	}
}
