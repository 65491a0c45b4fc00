/*
 * All the work happens in the constructor, which fills eigenvalues and eigenvectors or throws
 * KernelException when one block takes more than 60·n QR steps. The active block lo..hi shrinks
 * from the bottom as subdiagonal entries become negligible. z collects every rotation applied from
 * the right, so that the eigenvectors of the triangular form can be carried back to the input
 * matrix.
 */
package app.ui;

/**
 * The eigenvalues and eigenvectors of a square complex matrix (ComplexMatrix.cacheThird). The
 * matrix is brought to Hessenberg form (GaussianElimination), then to triangular form by shifted
 * QR steps made of Givens rotations; the eigenvalues are its diagonal and the eigenvectors come
 * from the triangular form by back substitution.
 */
public class MatrixFactorization {
	public ComplexNumber[] eigenvalues;

	/** column j belongs to eigenvalue j; each column has length 1 */
	public ComplexMatrix eigenvectors;

	public MatrixFactorization(ComplexMatrix a) throws KernelException {
		int n = a.rows;
		GaussianElimination hessenberg = new GaussianElimination(a);
		ComplexMatrix t = hessenberg.matrix;
		ComplexMatrix z = hessenberg.inverse;
		GivensRotation[] rotations = new GivensRotation[n];
		for (int i = 0; i < n; i++) {
			rotations[i] = new GivensRotation();
		}
		// hi is the last row still to be reduced; the rows below it have converged.
		int hi = n - 1;
		int iterations = 0;
		while (hi > 0) {
			int lo = hi;
			// Scans upward for a negligible subdiagonal entry; lo becomes the first row of the
			// unreduced block, or 0 if none is found.
			while (lo > 0 && !negligible(t, lo)) {
				lo--;
			}
			if (lo > 0) {
				// Setting the entry to exactly zero splits the matrix into independent blocks.
				t.real[lo][lo - 1] = 0;
				t.imag[lo][lo - 1] = 0;
			}
			// A 1x1 block means t[hi][hi] is an eigenvalue, so the window moves up one row and the
			// step counter restarts.
			if (lo == hi) {
				hi--;
				iterations = 0;
				continue;
			}
			// The limit counts the steps since the last deflation, not the steps of the whole run.
			if (++iterations > 60 * n) {
				throw new KernelException("No convergence.");
			}
			ComplexNumber mu = shift(t, hi, iterations);
			// Subtracting mu here and adding it back after the sweep makes one shifted step: T -
			// mu I = QR, then RQ + mu I.
			for (int i = lo; i <= hi; i++) {
				t.real[i][i] -= mu.re;
				t.imag[i][i] -= mu.im;
			}
			// The rotation helpers are passed indices shifted by t.offset, whereas real and imag
			// are indexed here without it.
			int o = t.offset;
			// The first pass builds each rotation from rows k and k+1 and applies it across those
			// rows, out to column n-1.
			for (int k = lo; k < hi; k++) {
				GivensRotation.rotateAndZeroColumns(t, k + o, k + 1 + o, k + o, rotations[k]);
				GivensRotation.applyRowRotation(rotations[k], t, k + o, k + 1 + o, k + 1 + o, n - 1 + o);
			}
			for (int k = lo; k < hi; k++) {
				// The second pass applies the same rotations from the right. In t only rows up to
				// k+2, capped at hi, are touched, because the rest of those columns is zero in
				// Hessenberg form; z gets its full columns.
				GivensRotation.applyColumnRotation(t, rotations[k], o, Math.min(k + 2, hi) + o, k + o, k + 1 + o);
				GivensRotation.applyColumnRotation(z, rotations[k], o, n - 1 + o, k + o, k + 1 + o);
			}
			for (int i = lo; i <= hi; i++) {
				t.real[i][i] += mu.re;
				t.imag[i][i] += mu.im;
			}
		}
		// t is now upper triangular, so its diagonal holds the eigenvalues in row order.
		eigenvalues = new ComplexNumber[n];
		for (int i = 0; i < n; i++) {
			eigenvalues[i] = new ComplexNumber(t.real[i][i], t.imag[i][i]);
		}
		eigenvectors = new ComplexMatrix(n, n);
		ComplexNumber sum = new ComplexNumber();
		ComplexNumber product = new ComplexNumber();
		// For eigenvalue k, solves (T - lambda_k I) y = 0 with y[k] = 1 and y[j] = 0 for j > k, by
		// back substitution from row k-1 upward.
		for (int k = 0; k < n; k++) {
			ComplexNumber[] y = new ComplexNumber[n];
			for (int j = 0; j < n; j++) {
				y[j] = new ComplexNumber();
			}
			y[k].re = 1;
			for (int j = k - 1; j >= 0; j--) {
				sum.re = sum.im = 0;
				for (int m = j + 1; m <= k; m++) {
					sum.add(sum, product.multiply(t.getRaw(j, m), y[m]));
				}
				ComplexNumber d = new ComplexNumber().subtract(t.getRaw(j, j), eigenvalues[k]);
				// Equal eigenvalues would make the divisor zero; replacing it with 1e-14 keeps the
				// division finite.
				if (ComplexNumber.modulus(d) < 1e-14) {
					d.re = 1e-14;
				}
				// y[j] = -sum / d.
				y[j].negateSet(y[j].divide(sum, d));
			}
			double length = 0;
			// The eigenvector of the input matrix is z y. Only columns 0..k of z are needed,
			// because y is zero below row k.
			for (int i = 0; i < n; i++) {
				sum.re = sum.im = 0;
				for (int j = 0; j <= k; j++) {
					sum.add(sum, product.multiply(z.getRaw(i, j), y[j]));
				}
				eigenvectors.setRaw(i, k, sum);
				length += sum.re * sum.re + sum.im * sum.im;
			}
			length = Math.sqrt(length);
			// A zero vector is left as it is rather than divided by zero.
			for (int i = 0; i < n && length > 0; i++) {
				eigenvectors.real[i][k] /= length;
				eigenvectors.imag[i][k] /= length;
			}
		}
	}

	private static boolean negligible(ComplexMatrix t, int k) {
		// The subdiagonal entry counts as zero when it is tiny next to the two diagonal entries
		// around it (sums of absolute real and imaginary parts), or when it is below 1e-300
		// outright.
		double sub = Math.abs(t.real[k][k - 1]) + Math.abs(t.imag[k][k - 1]);
		double diag = Math.abs(t.real[k][k]) + Math.abs(t.imag[k][k]) + Math.abs(t.real[k - 1][k - 1])
				+ Math.abs(t.imag[k - 1][k - 1]);
		return sub <= 1e-15 * Math.max(diag, 1e-300) || sub < 1e-300;
	}

	/**
	 * The eigenvalue of the last 2x2 block nearer to its last diagonal entry (Wilkinson); now
	 * and then an exceptional shift, so that a cycle is broken.
	 */
	private static ComplexNumber shift(ComplexMatrix t, int hi, int iterations) {
		ComplexNumber a = t.getRaw(hi - 1, hi - 1), b = t.getRaw(hi - 1, hi);
		ComplexNumber c = t.getRaw(hi, hi - 1), d = t.getRaw(hi, hi);
		// On iterations 10, 21, 32 and so on, d plus the size of c is used instead.
		if (iterations % 11 == 10) {
			return new ComplexNumber(d.re + Math.abs(c.re) + Math.abs(c.im), d.im);
		}
		// The eigenvalues of [[a,b],[c,d]] are mean ± sqrt(((a-d)/2)^2 + bc).
		ComplexNumber half = new ComplexNumber((a.re - d.re) / 2, (a.im - d.im) / 2);
		ComplexNumber root = new ComplexNumber().multiply(half, half);
		root.add(root, new ComplexNumber().multiply(b, c));
		root.sqrt(root);
		ComplexNumber mean = new ComplexNumber((a.re + d.re) / 2, (a.im + d.im) / 2);
		ComplexNumber first = new ComplexNumber().add(mean, root);
		ComplexNumber second = new ComplexNumber().subtract(mean, root);
		return ComplexNumber.modulus(new ComplexNumber().subtract(first, d)) <= ComplexNumber
				.modulus(new ComplexNumber().subtract(second, d)) ? first : second;
	}
}
