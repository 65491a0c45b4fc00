/*
 * Script command taking two number lists. It builds ConicData from them with
 * SweepGeometry.sweepBetween and derives a second ConicData by adjugate, block swap and
 * normalisation. It then negates the lower part of both, applies the pair to the context's target
 * and returns the first argument. Non-list or non-numeric arguments end evaluation with the null
 * value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class LineThroughFunction extends AbstractFormulaCommand {

	public LineThroughFunction(CindyScriptCompiler cache) {
		super(cache);
	}

	private ConicData scratchVecA = new ConicData(), scratchVecB = new ConicData();

	public Value evaluate() {
		Value a = evaluateArgument(this.args[0]);  
		Term b = evaluateArgument(this.args[1]);
		if (a.getPrecedence() != 14
				|| !((ListValue) a).isNumberList()
				|| b.getPrecedence() !=14
				|| !((ListValue) b).isNumberList()) {
			finish();
			return NullValue.INSTANCE;
		}

		ConicData perpA = SweepGeometry.sweepBetween(((ListValue) a).toVec(), ((ListValue) b).toVec());
		ConicData perpB = new ConicData();
		// perpB is derived from perpA before perpA's lower part is negated, so these steps must
		// stay in this order.
		perpB.setToAdjugate(perpA).swapBlocks().normalize();
		perpA.negateLower();
		perpB.negateLower();
		this.context.getTarget()
				.apply(perpA, perpB);
		return a;
	}

}
