package app.ui;

/**
 * Solves A X = B for a square A through its LU decomposition (ComplexLuDecomposition): the row
 * swaps go onto B, then L and U are solved for in turn.
 */
public class LinearSystemSolver {
	public static ComplexMatrix solve(ComplexMatrix a, ComplexMatrix b) throws KernelException {
		// A non-square A, or a B whose row count differs from A's, is rejected before any
		// decomposition is made.
		if (a.rows != a.cols || a.rows != b.rows) {
			throw new KernelException("Inconsistent array dimensions");
		}
		ComplexLuDecomposition lu = new ComplexLuDecomposition(a);
		int n = a.rows;
		ComplexMatrix x = new ComplexMatrix(b);
		// Swaps row k with row pivots[k] for increasing k; applying the same swaps in another
		// order gives a different permutation of B.
		for (int k = 0; k < n; k++) {
			int p = lu.pivots[k];
			for (int j = 0; j < x.cols; j++) {
				double r = x.real[k][j], i = x.imag[k][j];
				x.real[k][j] = x.real[p][j];
				x.imag[k][j] = x.imag[p][j];
				x.real[p][j] = r;
				x.imag[p][j] = i;
			}
		}
		ComplexNumber t = new ComplexNumber();
		for (int j = 0; j < x.cols; j++) {
			// L has a unit diagonal and keeps its multipliers in uMatrix, below the diagonal.
			for (int i = 1; i < n; i++) {
				for (int k = 0; k < i; k++) {
					subtractProduct(x, i, j, lu.uMatrix.real[i][k], lu.uMatrix.imag[i][k], x.real[k][j], x.imag[k][j]);
				}
			}
			// U is the upper triangle of lMatrix.
			for (int i = n - 1; i >= 0; i--) {
				for (int k = i + 1; k < n; k++) {
					subtractProduct(x, i, j, lu.lMatrix.real[i][k], lu.lMatrix.imag[i][k], x.real[k][j], x.imag[k][j]);
				}
				t.divide(new ComplexNumber(x.real[i][j], x.imag[i][j]),
						new ComplexNumber(lu.lMatrix.real[i][i], lu.lMatrix.imag[i][i]));
				x.real[i][j] = t.re;
				x.imag[i][j] = t.im;
			}
		}
		return x;
	}

	/**
	 * Subtracts the complex product of a and b from x[i][j], e.g. a = 1+2i, b = 3+4i gives -5+10i.
	 */
	private static void subtractProduct(ComplexMatrix x, int i, int j, double ar, double ai, double br, double bi) {
		x.real[i][j] -= ar * br - ai * bi;
		x.imag[i][j] -= ar * bi + ai * br;
	}
}
