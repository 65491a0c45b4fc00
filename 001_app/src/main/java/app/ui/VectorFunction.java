/*
 * Turns a list argument that is a vector into swept geometry and returns the resolved value. Any
 * other input finishes and returns the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class VectorFunction extends AbstractFormulaCommand {
	public VectorFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public Value evaluate() {
		Value node = resolveArgument(children[0]);
		Vec vec = new Vec();
		if (node.getPrecedence() == 14) {
			ListValue list = (ListValue) node;
			// A list that is not a vector skips this block and reaches the finish call below.
			if (list.isVector()) {
				vec.assign(list.getValues());
				return SweepGeometry.sweepFrom(vec).resolve();
			}
		} else {
			this.finish();
			return NullValue.INSTANCE;
		}
		this.finish();
		return NullValue.INSTANCE;
	}
}
