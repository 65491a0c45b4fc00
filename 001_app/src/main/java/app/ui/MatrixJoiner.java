/*
 * Assembles complex block matrices into one matrix after checking that the blocks conform.
 */
package app.ui;

public class MatrixJoiner {
    /**
     * Every block in a block column must have the same width and every block in a block row the
     * same height, else KernelException. Example: a 2-by-1 grid holding a 2x3 and a 4x3 block
     * gives a 6x3 result. The grid needs at least one row and one column of blocks.
     */
    public static ComplexMatrix join(ComplexMatrix[][] matrices) throws KernelException {
        int columns = 0;
        int rows;
        for (int j = 0; j < matrices[0].length; j++) {
            int n = matrices[0][j].cols;
            for (int i = 1; i < matrices.length; i++)
                if (matrices[i][j].cols != n)
                    throw new KernelException("Blocks do not conform");
            columns += n;
        }
        rows = 0;
        for (int i = 0; i < matrices.length; i++) {
            int n = matrices[i][0].rows;
            for (int j = 1; j < matrices[0].length; j++)
                if (matrices[i][j].rows != n)
                    throw new KernelException("Blocks do not conform");
            rows += n;
        }

        ComplexMatrix result = new ComplexMatrix(rows, columns);
        rows = 0;
        for (int i = 0; i < matrices.length; i++) {
            columns = 0;
            for (int j = 0; j < matrices[0].length; j++) {
                ComplexMatrix m = matrices[i][j];
                // rows and columns hold the top-left offset of the current block in the result;
                // real and imaginary parts are copied separately.
                for (int r = rows; r < rows + m.rows; r++)
                    for (int c = columns; c < columns + m.cols; c++) {
                        result.real[r][c] = m.real[r - rows][c - columns];
                        result.imag[r][c] = m.imag[r - rows][c - columns];
                    }
                columns += m.cols;
            }
            rows += matrices[i][0].rows;
        }
        return result;
    }

    /**
     * Stacks m2 below m1, so both need the same column count.
     */
    public static ComplexMatrix join(ComplexMatrix m1, ComplexMatrix m2) throws KernelException {
        ComplexMatrix[][] m = new ComplexMatrix[2][1];
        m[0][0] = m1;
        m[1][0] = m2;
        return join(m);
    }
}
