package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * eigenvalues(m): the eigenvalues of a square matrix of numbers (MatrixFactorization).
 */
public class EigenvaluesFunction extends AbstractFormulaCommand {
	public EigenvaluesFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		MatrixFactorization f = factorize(resolveArgument(children[0]));
		if (f == null) {
			finish();
			return NullValue.INSTANCE;
		}
		ListValue result = newList();
		for (int i = 0; i < f.eigenvalues.length; i++) {
			// Copied into a new Complex, so normalize works on the copy, not on f.eigenvalues.
			result.add(new de.telnetec.math.Complex(f.eigenvalues[i].re, f.eigenvalues[i].im).normalize());
		}
		return result;
	}

	/**
	 * The eigen decomposition of the matrix, or null if the value is no square matrix of numbers
	 * or the iteration does not settle.
	 */
	public static MatrixFactorization factorize(Value value) {
		if (value.getPrecedence() != 14) {
			return null;
		}
		ComplexMatrix m = ((ListValue) value).toMatrix();
		if (m == null) {
			return null;
		}
		try {
			// Kept in m.cacheThird on the matrix built just above.
			m.cacheThird = new MatrixFactorization(m);
			return m.cacheThird;
		} catch (KernelException e) {
			return null;
		}
	}
}
