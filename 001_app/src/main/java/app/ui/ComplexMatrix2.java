/*
 * Multiplies two complex matrices, each stored as parallel real and imaginary arrays, into a new
 * matrix.
 */
package app.ui;

public class ComplexMatrix2 {

    public static ComplexMatrix multiply(ComplexMatrix A, ComplexMatrix B) throws KernelException {
        // Inner dimensions must match; a 2x3 times 2x2 product throws.
        if (A.cols != B.rows) {
            throw new KernelException("Unconformity in product");
        }

        ComplexMatrix C = new ComplexMatrix(A.rows, B.cols);

        // The loop order is i-k-j. Each step adds (a+bi)(c+di) = (ac-bd) + (ad+bc)i into C, which
        // relies on the new matrix's entries starting at zero.
        for (int i = 0; i < A.rows; i++) {
            for (int k = 0; k < A.cols; k++) {
                for (int j = 0; j < B.cols; j++) {
                    C.real[i][j] += A.real[i][k] * B.real[k][j] - A.imag[i][k] * B.imag[k][j];
                    C.imag[i][j] += A.imag[i][k] * B.real[k][j] + A.real[i][k] * B.imag[k][j];
                }
            }
        }
        return C;
    }

}
