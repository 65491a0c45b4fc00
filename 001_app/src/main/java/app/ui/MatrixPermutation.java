package app.ui;

public class MatrixPermutation {

	/**
	 * perm is applied as a sequence of swaps, not as a target order. Example: {1,1} swaps rows 0
	 * and 1, then leaves row 1 in place. Rows past perm.length move only when named in perm.
	 */
	public static ComplexMatrix permuteRows(ComplexMatrix m, int[] perm) throws KernelException {
		double h1;
		double h2;
		int n;
		n = perm.length;
		if (n > m.rows) {
			throw new KernelException("Inconsistent array dimensions");
		}
		// The matrix is modified in place and also returned.
		m.dirty = true;
		// swap row i with row perm[i], one after another, in both parts
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m.cols; j++) {
				h1 = m.real[i][j];
				m.real[i][j] = m.real[perm[i]][j];
				m.real[perm[i]][j] = h1;
				h2 = m.imag[i][j];
				m.imag[i][j] = m.imag[perm[i]][j];
				m.imag[perm[i]][j] = h2;
			}
		}
		return m;
	}
}
