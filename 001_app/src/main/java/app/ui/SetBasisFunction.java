package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * setbasis(a, b, c, d): what the script draws next is drawn in the projective basis that maps the
 * corners of the unit square to the four points.
 */
public class SetBasisFunction extends AbstractFormulaCommand {
	public SetBasisFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		ListValue[] p = new ListValue[4];
		for (int i = 0; i < 4; i++) {
			Value v = resolveArgument(children[i]);
			if (v.getPrecedence() != 14 || !((ListValue) v).isNumberList()) {
				finish();
				return NullValue.INSTANCE;
			}
			p[i] = (ListValue) v;
		}
		if (((Context) context).active) {
			ConicData basis = SweepGeometry.sweepQuadrant(p[0].toVec(), p[1].toVec(), p[2].toVec(), p[3].toVec());
			ConicData inverse = new ConicData();
			inverse.setToAdjugate(basis).swapBlocks().normalize();
			basis.negateLower();
			inverse.negateLower();
			context.getOverlay().addConics(basis, inverse);
		}
		return p[0];
	}
}
