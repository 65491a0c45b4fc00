/**
 * The conic xx*x^2 + 2*xy*x*y + yy*y^2 + 2*x*x + 2*y*y + c = 0 through five points.
 */
class Conic2 {
	double xx, xy, yy, x, y, c;

	/**
	 * Fits the conic through the five points: a null vector of their 5x6 system, found by
	 * Gauss-Jordan elimination; pivots below eps count as zero.
	 */
	void fit(Coordinate[] q, double eps) {
		double[][] m = new double[5][];
		// The columns follow xx, xy, yy, x, y, c, with the factors of 2 of the equation.
		for (int i = 0; i < 5; i++)
			m[i] = new double[] { q[i].x * q[i].x, 2 * q[i].x * q[i].y, q[i].y * q[i].y, 2 * q[i].x, 2 * q[i].y, 1 };
		int[] pivot = new int[5];
		boolean[] used = new boolean[6];
		int r = 0;
		// At most five of the six columns get a pivot, so at least one free column always remains.
		for (int col = 0; col < 6 && r < 5; col++) {
			int best = r;
			for (int i = r + 1; i < 5; i++) if (Math.abs(m[i][col]) > Math.abs(m[best][col])) best = i;
			if (Math.abs(m[best][col]) < eps) continue;
			double[] t = m[r]; m[r] = m[best]; m[best] = t;
			// j runs down to col so the pivot itself is divided last.
			for (int j = 5; j >= col; j--) m[r][j] /= m[r][col];
			for (int i = 0; i < 5; i++)
				if (i != r) for (int j = 5; j >= col; j--) m[i][j] -= m[i][col] * m[r][j];
			pivot[r++] = col;
			used[col] = true;
		}
		int free = 0;
		while (used[free]) free++;
		double[] s = new double[6];
		s[free] = 1;
		for (int k = 0; k < r; k++) s[pivot[k]] = -m[k][free];
		xx = s[0]; xy = s[1]; yy = s[2]; x = s[3]; y = s[4]; c = s[5];
	}
}
