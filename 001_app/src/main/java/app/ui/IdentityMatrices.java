/*
 * Builds complex matrices that have 1 + 0i on the main diagonal. For non-square sizes the diagonal
 * stops at the shorter side, so a 2 by 3 matrix gets two ones.
 */
package app.ui;

public class IdentityMatrices {

    public static ComplexMatrix identity(int size) {
        return identity(size, size);
    }

    public static ComplexMatrix identity(int width, int height) {
        ComplexMatrix m = new ComplexMatrix(width, height);
        for (int i = 0; i < Math.min(width, height); i++) {
            m.real[i][i] = 1.0;
            m.imag[i][i] = 0.0;
        }
        return m;
    }
}
