/*
 * Factors a complex matrix by Gaussian elimination with partial pivoting, all in the constructor.
 * M is copied into whichever output has its full rowCount x columnCount shape and eliminated in
 * place, with multipliers stored below the diagonal. It is then split so that uMatrix holds the
 * multipliers under a unit diagonal and lMatrix the upper triangle. pivots[k] is the row exchanged
 * into row k at step k.
 */
package app.ui;

/**
 * Computes the LU decomposition of a complex matrix with row pivoting.
 */
public class ComplexLuDecomposition {
    public int rowCount, minDimension, p, columnCount;

    public int[] pivots;
    public SizedMatrix uMatrix;
    public CopyableElement lMatrix;

    public ComplexLuDecomposition(ComplexMatrix M) throws KernelException {
        M.updateBounds();

        int i, k, j;
        double mxi = 0;
        ComplexMatrix a;
        rowCount = M.rowCount;
        columnCount = M.colCount;
        minDimension = Math.min(M.rowCount, M.colCount);
        p = minDimension;

        uMatrix = new SizedMatrix(rowCount, minDimension);
        lMatrix = new CopyableElement(p, columnCount);

        pivots = new int[minDimension];

        // The working array must have M's shape for the copy below; the other output is filled
        // only by the final split.
        if (rowCount >= columnCount) {
            a = uMatrix;
        } else {
            a = lMatrix;
        }

        for (i = 0; i < rowCount; i++) {
            for (k = 0; k < columnCount; k++) {
                a.real[i][k] = M.real[i][k];
                a.imag[i][k] = M.imag[i][k];
            }
        }

        ComplexNumber[] columnValues = new ComplexNumber[rowCount];
        for (k = 0; k < Math.min(rowCount, columnCount); k++) {

            mxi = 0;
            pivots[k] = k;
            // Pivot search by modulus with strict >, so ties keep the upper row: moduli 1, 3, 2 in
            // rows k to k+2 give pivots[k] = k+1.
            for (i = k; i < rowCount; i++) {
                columnValues[i] = a.getRaw(i, k);
                double normi = ComplexNumber.modulus(columnValues[i]);
                if (normi > mxi) {
                    mxi = normi;
                    pivots[k] = i;
                }
            }

            // A zero column is skipped with pivots[k] = k and no row swap.
            if (mxi == 0) {
                continue;
            }

            columnValues[k].swap(columnValues[pivots[k]]);

            /* permutate row */
            for (j = 0; j < columnCount; j++) {
                double hilf = a.real[k][j];
                a.real[k][j] = a.real[pivots[k]][j];
                a.real[pivots[k]][j] = hilf;
                hilf = a.imag[k][j];
                a.imag[k][j] = a.imag[pivots[k]][j];
                a.imag[pivots[k]][j] = hilf;
            }

            // Each multiplier is written into a[i][k] first because the inner loop reads it back
            // there; the update subtracts the complex product a[i][k]*a[k][j], split into real and
            // imaginary parts.
            for (i = k + 1; i < rowCount; i++) {
                ComplexNumber x = columnValues[i].divide(columnValues[i], columnValues[k]);
                a.setRaw(i, k, x);
                for (j = k + 1; j < columnCount; j++) {
                    a.real[i][j] = a.real[i][j] - a.real[i][k] * a.real[k][j] + a.imag[i][k] * a.imag[k][j];
                    a.imag[i][j] = a.imag[i][j] - a.imag[i][k] * a.real[k][j] - a.real[i][k] * a.imag[k][j];
                }
            }
        }

        if (rowCount >= columnCount) {
            for (k = 0; k < p; k++) {
                for (j = 0; j < p; j++) {
                    if (k > j) {
                        lMatrix.real[k][j] = 0;
                        lMatrix.imag[k][j] = 0;
                    } else {
                        lMatrix.real[k][j] = a.real[k][j];
                        lMatrix.imag[k][j] = a.imag[k][j];
                        uMatrix.real[k][j] = 0;
                        uMatrix.imag[k][j] = 0;
                    }
                }
                uMatrix.real[k][k] = 1;
                uMatrix.imag[k][k] = 0;
            }
        } else {
            // Here a is lMatrix itself, so its upper part is already final; only its strict lower
            // part moves to uMatrix.
            for (k = 0; k < rowCount; k++) {
                for (j = 0; j < rowCount; j++) {
                    if (k > j) {
                        uMatrix.real[k][j] = a.real[k][j];
                        uMatrix.imag[k][j] = a.imag[k][j];
                        lMatrix.real[k][j] = 0;
                        lMatrix.imag[k][j] = 0;
                    } else {
                        uMatrix.real[k][j] = 0;
                        uMatrix.imag[k][j] = 0;
                    }
                }
                uMatrix.real[k][k] = 1;
                uMatrix.imag[k][k] = 0;
            }
        }
    }
}
