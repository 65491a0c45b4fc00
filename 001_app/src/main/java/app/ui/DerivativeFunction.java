package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * d(f, x): the derivative of the expression f in # at x, as the difference quotient over x-eps
 * and x+eps; the modifier eps sets eps (1e-4).
 */
public class DerivativeFunction extends AbstractFormulaCommand {
	public DerivativeFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value x = resolveArgument(children[1]);
		if (x.getPrecedence() != 2) {
			finish();
			return NullValue.INSTANCE;
		}
		// A fresh default on each call, so one call's eps modifier does not carry over to the
		// next.
		Complex eps = new Complex(1e-4);
		for (int i = 0; i < calls().size(); i++) {
			StringFormula modifier = (StringFormula) calls().get(i);
			Value value = modifier.arguments[0].evaluate();
			// An eps that is not a number is ignored and 1e-4 is kept.
			if (modifier.getText().equals("eps") && value.getPrecedence() == 2) {
				eps.assign((Complex) value);
			}
		}
		StackNode variable = ScriptValue.stackOf(compiler.symbolTable);
		// push before and pop after both evaluations, so the caller's # comes back.
		variable.push();
		variable.assign(new Complex((Complex) x).subtract(eps));
		Value below = children[0].evaluate().self();
		variable.assign(new Complex((Complex) x).add(eps));
		Value above = children[0].evaluate().self();
		variable.pop();
		Value difference = TermOps.subtract(above, below);
		if (difference == NullValue.INSTANCE) {
			return NullValue.INSTANCE;
		}
		// (f(x+eps) - f(x-eps)) / (2 eps): f = #^2 at 3 gives (9.0006 - 8.9994) / 0.0002 = 6.
		return TermOps.divide(difference, new Complex(eps).scale(2.0));
	}
}
