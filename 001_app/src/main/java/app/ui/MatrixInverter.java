/*
 * Inverts a square matrix by solving it against the identity of the same size; non-square input
 * throws KernelException.
 */
package app.ui;

public class MatrixInverter {
  public static ComplexMatrix inverse
    (ComplexMatrix matrix) throws KernelException {
    if (matrix.rows != matrix.cols) {
      throw new KernelException
          ("Cannot compute the inverse of a rectangular matrix.");
    }
    return LinearSystemSolver.solve(matrix, IdentityMatrices.identity(matrix.rows));
  }
}
