package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * linearsolve(m, b): the vector x with m*x = b, for a square matrix m of numbers; the undefined
 * value if m has no inverse.
 */
public class LinearSolveFunction extends AbstractFormulaCommand {
	public LinearSolveFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value m = resolveArgument(children[0]);
		Value b = resolveArgument(children[1]);
		ComplexMatrix a = m.getPrecedence() == 14 ? ((ListValue) m).toMatrix() : null;
		// toMatrix is null unless m is a square matrix of numbers, and b must be a list of numbers
		// with one entry per row of m.
		if (a == null || b.getPrecedence() != 14 || !((ListValue) b).isNumberList() || ((ListValue) b).size() != a.rows) {
			finish();
			return NullValue.INSTANCE;
		}
		ComplexMatrix column = new ComplexMatrix(a.rows, 1);
		for (int i = 0; i < a.rows; i++) {
			de.telnetec.math.Complex entry = (de.telnetec.math.Complex) ((ListValue) b).get(i);
			column.real[i][0] = entry.re;
			column.imag[i][0] = entry.im;
		}
		try {
			// The solution is an n-by-1 matrix, and item(1) takes its only column as a flat list
			// of n numbers.
			return ListValue.of(LinearSystemSolver.solve(a, column)).item(1);
		} catch (KernelException e) {
			return NullValue.INSTANCE;
		}
	}
}
