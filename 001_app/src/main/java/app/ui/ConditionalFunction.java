/*
 * Runs ForEachFunction3's evaluation with args[0], evaluated to a vector, as the list, args[2] as
 * the body and args[1] as the accumulator. If any of the three arguments is null it returns
 * NullValue instead. collect removes args[1] from the gathered vector when it is a StackNode.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ConditionalFunction extends ForEachFunction3 {

	public ConditionalFunction(final CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		if (args[0].isNull()
				|| args[1].isNull()
				|| args[2].isNull()) {
			return NullValue.INSTANCE;
		}

		return super.evaluate();
	}

	@Override
	public void prepare() {
		list = args[0].evaluate().toVector();
		body = args[2];
		accumulator = args[1];
	}

	@Override
	public Vector collect(final Vector vdest) {
		super.collect(vdest);
		if (args[1] instanceof StackNode) {
			vdest.remove(args[1]);
		}
		return vdest;

	}
}
