package app.ui;

public class MatrixMath
{

	// dot product of double[k] vectors
	private static double dot(double[] x, double[] y)
	{
		double sum = 0.0;
		for (int i = 0; i < x.length; i++)
			sum += x[i] * y[i];
		return sum;
	}

	// scale a vector in-place
	private static void scale(double[] x, double s)
	{
		for (int i = 0; i < x.length; i++)
			x[i] *= s;
		return;
	}

	// return the index of the maximal element of a vector
	private static int indexOfMax(double[] x)
	{
		// Ties keep the lowest index, and a one-element array gives 0.
		int j = 0;
		for (int i = 1; i < x.length; i++)
			j = x[i] > x[j] ? i : j;
		return j;
	}

	// 2/sqrt(3)
	public final static double TWO_OVER_SQRT3 = 2 / Math.sqrt(3);

	// Reduces the entries below the diagonal by rounded multiples of the rows
	// above, writes the first two columns of the result back into m and returns
	// the accumulated row operations
	private static OrthogonalMatrix gaussianEliminate(double[][] m)
	{

		// accumulated row operations, starting from the identity
		double[][] id3x3 = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

		// Expects three rows and at least two columns: only the first two columns are copied,
		// reduced and written back.
		int dim = m.length;
		double[][] m1 = new double[3][2];
		for (int i = 0; i < 3; i++)
			System.arraycopy(m[i], 0, m1[i], 0, 2);

		for (int i = 1; i < dim; i++)
		{
			for (int j = i - 1; j >= 0; j--)
			{
				// The multiplier is rounded, so the accumulated operations stay integral starting
				// from the identity.
				double multiplier = Math.round(m1[i][j] / m1[j][j]);

				// remove j from i
				for (int k = 0; k <= j; k++)
					m1[i][k] -= multiplier * m1[j][k];
				for (int k = 0; k < dim; k++)
					id3x3[i][k] -= multiplier * id3x3[j][k];

			}
		}

		for (int i = 0; i < 3; i++)
			System.arraycopy(m1[i], 0, m[i], 0, 2);
		return new OrthogonalMatrix(id3x3);

	}

	/**
	 * Iterates at most 20 times on the given vector.
	 *
	 * @param m
	 *            the input vector
	 * @param precision
	 *            number of digits used for the test against zero
	 * @return the resulting vector, or null if no entry became small enough
	 */

	public static double[] computeEigenvector(double[] m, int precision)
	{
		// m must be non-zero and of length 3. For m = {3, 4, 0}, the candidate is {0.6, 0.8, 0},
		// the tail norms are {5, 4, 0}, and these scale to {1, 0.8, 0}.
		int dim = m.length;
		double[] eigenCandidate = new double[dim];

		double[] norms = new double[dim];

		// normalized input and the norms of its tails
		for (int i = 0; i < dim; i++)
		{
			eigenCandidate[i] = m[i] / Math.sqrt(dot(m, m));
			double sum = 0.0;
			for (int j = i; j < dim; j++)
				sum += Math.pow(m[j], 2);
			norms[i] = Math.sqrt(sum);
		}

		// normalize such that the first norm is 1
		scale(norms, 1 / norms[0]);

		OrthogonalMatrix P = new OrthogonalMatrix();
		OrthogonalMatrix R = new OrthogonalMatrix();

		// initial basis matrix
		double[][] matrix = new double[dim][dim - 1];
		for (int i = 0; i < dim; i++)
			for (int j = 0; j < dim - 1; j++)
			{
				if (i > j)
					matrix[i][j] = -(eigenCandidate[i] * eigenCandidate[j]) / norms[j] / norms[j + 1];
				else if (i == j)
					matrix[i][j] = norms[i + 1] / norms[i];
				else
					matrix[i][j] = 0;
			}

		// reduce the matrix and accumulate the row operations in P, their inverse in R
		OrthogonalMatrix P1 = gaussianEliminate(matrix);

		// Cloned before inverting so P1 itself is still available for the product into P.
		OrthogonalMatrix P1Inverse = ((OrthogonalMatrix) P1.clone()).invert().normalize();
		OrthogonalMatrix.transform(eigenCandidate, P1Inverse, eigenCandidate);
		OrthogonalMatrix.multiply(P1, P, P);
		OrthogonalMatrix.multiply(R, P1Inverse, R);

		// initialize variables
		int i = 0;
		double a = 0, b = 0, c = 0, d = 0;
		int maxIndex = 0;

		while (i++ < 20)
		{

			// choose the row to swap from the first two diagonal entries
			double[] iterCandidate = { matrix[0][0], matrix[1][1] };
			// 4/3 against 2/sqrt(3): row 1 is chosen when |m11| > (sqrt(3)/2)|m00|, about
			// 0.866|m00|.
			maxIndex = (Math.pow(TWO_OVER_SQRT3, 2) * Math.abs(iterCandidate[1]) > Math.pow(TWO_OVER_SQRT3,
					1) * Math.abs(iterCandidate[0]) ? 1 : 0);

			// With length 3 only index 0 builds a rotation. For index 1, a to d keep their
			// previous values and are not used.
			if (maxIndex < dim - 2)
			{
				a = matrix[maxIndex][maxIndex];
				b = matrix[maxIndex + 1][maxIndex];
				c = matrix[maxIndex + 1][maxIndex + 1];
				d = Math.sqrt(Math.pow(b, 2) + Math.pow(c, 2));
			}

			// swap the chosen entry with the next one
			double swap = eigenCandidate[maxIndex];
			eigenCandidate[maxIndex] = eigenCandidate[maxIndex + 1];
			eigenCandidate[maxIndex + 1] = swap;

			// swap the chosen row with the next one
			double[] row = matrix[maxIndex].clone();
			matrix[maxIndex] = matrix[maxIndex + 1];
			matrix[maxIndex + 1] = row;

			P.swapColumns(maxIndex, maxIndex + 1);
			R.swapRows(maxIndex, maxIndex + 1);

			// Givens rotation of the first two columns
			double[][] givens = new double[3][2];

			if (maxIndex < dim - 2)
			{
				for (int j = 0; j < dim - 1; j++)
					for (int k = 0; k < dim - 1; k++)
					{
						if (j == maxIndex && k == maxIndex)
							givens[j][k] = b / d;
						else if (j == maxIndex && k == maxIndex + 1)
							givens[j][k] = -c / d;
						else if (j == maxIndex + 1 && k == maxIndex)
							givens[j][k] = c / d;
						else if (j == maxIndex + 1 && k == maxIndex + 1)
							givens[j][k] = b / d;
						else if (j == k && k != maxIndex || j == k && k != maxIndex + 1)
							givens[j][k] = 1;
						else
							givens[j][k] = 0;
					}

				// multiply the matrix by the rotation from the right
				double[][] matrixRot = new double[][] {
						{ matrix[0][0] * givens[0][0] + matrix[0][1] * givens[1][0], matrix[0][0] * givens[0][1]
								+ matrix[0][1] * givens[1][1] },
						{ matrix[1][0] * givens[0][0] + matrix[1][1] * givens[1][0], matrix[1][0] * givens[0][1]
								+ matrix[1][1] * givens[1][1] },
						{ matrix[2][0] * givens[0][0] + matrix[2][1] * givens[1][0], matrix[2][0] * givens[0][1]
								+ matrix[2][1] * givens[1][1] } };

				matrix = matrixRot;
			}

			// reduce again and accumulate the row operations
			OrthogonalMatrix P2 = gaussianEliminate(matrix);

			OrthogonalMatrix P2Inverse = ((OrthogonalMatrix) P2.clone()).invert().normalize();

			OrthogonalMatrix.transform(eigenCandidate, P2Inverse, eigenCandidate);
			OrthogonalMatrix.multiply(P2, P, P);
			OrthogonalMatrix.multiply(R, P2Inverse, R);

			// stop as soon as one of these entries is close enough to zero
			double[] sListCandidate = new double[] { eigenCandidate[0], eigenCandidate[1], eigenCandidate[2],
					matrix[0][0], matrix[1][1] };
			boolean allZero = false;
			for (int j = 0; j < sListCandidate.length; j++)
			{
				// The threshold is 10^(5 - precision), so precision 15 gives 1E-10. One small
				// entry is enough to stop.
				if (Math.abs(sListCandidate[j]) <= Math.pow(10, 0 - (precision) + 5))
					allZero = true;
			}

			if (allZero == true)
			{

				// make all entries non-positive and pick the largest
				R.normalize();
				// Negated magnitudes make indexOfMax pick the entry with the smallest absolute
				// value.
				for (int j = 0; j < eigenCandidate.length; j++)
					eigenCandidate[j] = -Math.abs(eigenCandidate[j]);
				int firstKer = indexOfMax(eigenCandidate);
				return R.multiplyVector(firstKer);
			} else
				continue;
		}

		// Reached only after 20 rounds without any small entry.
		return null;
	}
}
