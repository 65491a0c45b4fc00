/*
 * Rejects input that is not square, then applies one Householder reflection per column k to a copy
 * of A. Each reflection is applied from both sides and clears column k below its subdiagonal,
 * which leaves matrix in upper Hessenberg form. inverse starts as the identity and receives the
 * same reflections from the right, so it ends up as their accumulated product.
 */
package app.ui;

public class GaussianElimination {
    public ComplexMatrix matrix;
    public ComplexMatrix inverse;
    public GaussianElimination(ComplexMatrix A) throws KernelException {
        if (A.rowCount != A.colCount) {
            throw new KernelException("Matrix not square");
        }
        matrix = new ComplexMatrix(A);
        inverse =  IdentityMatrices.identity(matrix.rowCount);
        ComplexArray tmp = new ComplexArray(matrix.rowCount);
        // k stops at lastCol-2 because the last two columns have no entries below the subdiagonal.
        // For a 4x4 matrix indexed 0 to 3, the loop runs for k = 0 and k = 1.
        for (int k = matrix.firstRow;
             k <= matrix.lastCol-2;
             k++) {
            // Reflect column k below the subdiagonal and apply the reflection on both sides
            ComplexArray house = Householder.reflectColumn(
                matrix, k+1, matrix.lastRow, k);
            Householder.applyReflection(house,
                                        matrix,
                                        k+1, matrix.lastRow,
                                        k+1,matrix.lastCol,tmp);
            Householder.applyReflectionRight(
                matrix, house, matrix.firstRow, matrix.lastRow,
                k+1, matrix.lastCol, tmp);
            Householder.applyReflectionRight(inverse, house,
                                        inverse.firstRow, inverse.lastRow,
                                        k+1, inverse.lastCol,
                                        tmp);
        }
    }
}
