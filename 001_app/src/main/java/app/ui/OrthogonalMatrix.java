package app.ui;

/**
 * A square matrix of doubles, as MatrixMath's integer relation search (guess) transforms its
 * vector with: the unimodular step matrices, their inverses and the accumulated products.
 */
public class OrthogonalMatrix implements Cloneable {
	public double[][] m;

	/** the 3x3 identity */
	public OrthogonalMatrix() {
		this(new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } });
	}

	public OrthogonalMatrix(double[][] m) {
		// Each row is cloned, so the matrix shares no row with the caller's array.
		this.m = new double[m.length][];
		for (int i = 0; i < m.length; i++) {
			this.m[i] = (double[]) m[i].clone();
		}
	}

	public Object clone() {
		return new OrthogonalMatrix(m);
	}

	/**
	 * Replaces the matrix by its inverse (Gauss-Jordan with partial pivoting).
	 */
	public OrthogonalMatrix invert() {
		int n = m.length;
		// Elimination works on a copy, and m stays unchanged until the result replaces it.
		double[][] a = new OrthogonalMatrix(m).m;
		double[][] inv = new double[n][n];
		for (int i = 0; i < n; i++) {
			inv[i][i] = 1;
		}
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++) {
				// The entry of largest magnitude in the column becomes the pivot.
				if (Math.abs(a[r][c]) > Math.abs(a[p][c])) {
					p = r;
				}
			}
			// Swapping the row references in both arrays keeps inv in step with a.
			double[] t = a[c]; a[c] = a[p]; a[p] = t;
			t = inv[c]; inv[c] = inv[p]; inv[p] = t;
			// For example, [[2,0],[0,4]] gives [[0.5,0],[0,0.25]].
			double d = a[c][c];
			for (int j = 0; j < n; j++) {
				a[c][j] /= d;
				inv[c][j] /= d;
			}
			for (int r = 0; r < n; r++) {
				if (r != c && a[r][c] != 0) {
					double f = a[r][c];
					for (int j = 0; j < n; j++) {
						a[r][j] -= f * a[c][j];
						inv[r][j] -= f * inv[c][j];
					}
				}
			}
		}
		m = inv;
		return this;
	}

	/**
	 * Rounds every entry to the nearest whole number: the matrices of the search are integer
	 * ones, so this takes the rounding noise away.
	 */
	public OrthogonalMatrix normalize() {
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[i].length; j++) {
				// Math.rint takes halves to the even neighbour: 2.5 becomes 2 and 3.5 becomes 4.
				m[i][j] = Math.rint(m[i][j]);
			}
		}
		return this;
	}

	/** out = v * a, v read as a row vector; out may be v */
	public static void transform(double[] v, OrthogonalMatrix a, double[] out) {
		double[] r = new double[a.m[0].length];
		for (int j = 0; j < r.length; j++) {
			for (int i = 0; i < v.length; i++) {
				r[j] += v[i] * a.m[i][j];
			}
		}
		// The result is built in r first, so out may be v. v = [1,2] with [[1,1],[0,1]] gives
		// [1,3].
		System.arraycopy(r, 0, out, 0, r.length);
	}

	/** c = a * b; c may be a or b */
	public static void multiply(OrthogonalMatrix a, OrthogonalMatrix b, OrthogonalMatrix c) {
		int n = a.m.length;
		double[][] r = new double[n][b.m[0].length];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < r[i].length; j++) {
				for (int k = 0; k < b.m.length; k++) {
					r[i][j] += a.m[i][k] * b.m[k][j];
				}
			}
		}
		// c gets a new array only after a and b have been read in full, so c may be either of
		// them.
		c.m = r;
	}

	/**
	 * The swap of two entries of the search's vector, as seen by the matrix that multiplies it:
	 * rows i and j are exchanged.
	 */
	public void swapColumns(int i, int j) {
		double[] t = m[i];
		m[i] = m[j];
		m[j] = t;
	}

	/**
	 * The same swap as seen by the inverse matrix: columns i and j are exchanged.
	 */
	public void swapRows(int i, int j) {
		for (int r = 0; r < m.length; r++) {
			double t = m[r][i];
			m[r][i] = m[r][j];
			m[r][j] = t;
		}
	}

	/** column k, the relation that belongs to the k-th entry of the transformed vector */
	public double[] multiplyVector(int k) {
		// A new array, so changing it does not change the matrix.
		double[] column = new double[m.length];
		for (int r = 0; r < m.length; r++) {
			column[r] = m[r][k];
		}
		return column;
	}
}
