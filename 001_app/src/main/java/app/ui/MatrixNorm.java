package app.ui;

/**
 * Norms of the complex vectors the matrix helpers work with.
 */
public class MatrixNorm {
	/**
	 * The euclidean length: the root of the sum of the squared moduli.
	 */
	public static double euclideanNorm(ComplexArray vector) {
		double sum = 0;
		// For entries 3 and 4i the sum is 9 + 16 = 25, and the norm is 5.
		for (int i = 0; i < vector.size; i++) {
			sum += vector.re[i] * vector.re[i] + vector.im[i] * vector.im[i];
		}
		return Math.sqrt(sum);
	}
}
