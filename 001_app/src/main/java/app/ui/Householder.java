/*
 * Complex Householder reflections on a ComplexMatrix stored as separate real and imaginary arrays,
 * with every row and column argument given in the matrix's offset-based numbering. reflectColumn
 * lifts a column segment out of the matrix into a vector, writes one value back on the segment's
 * first row, and returns a vector v. applyLeft and applyRight then apply I - v v^H to a block from
 * the left or the right, using a work array the caller supplies or one they allocate.
 */
package app.ui;

public class Householder {

  // Builds the Householder vector for a column segment and clears that segment in the matrix.
  public static ComplexArray reflectColumn(ComplexMatrix matrix, int fromRow, int toRow, int columnIndex) throws KernelException {
    ComplexNumber diagonal = new ComplexNumber();
    ComplexNumber sqrtProduct = new ComplexNumber();
    // Converts offset-based indices to array indices, e.g. offset 1 and rows 2..4 give indices
    // 1..3 and length 3.
    int c = columnIndex - matrix.offset;
    int fromIdx = fromRow - matrix.offset;
    int toIdx = toRow - matrix.offset;
    int length = toIdx - fromIdx + 1;
    ComplexArray vector = new ComplexArray(toIdx - fromIdx + 1);
    // Copies the segment and zeroes it, so only the value written below remains in that part of
    // the column.
    for (int idx = fromIdx; idx <= toIdx; idx++) {
      vector.setComplex(idx - fromIdx, matrix.real[idx][c], matrix.imag[idx][c]);
      matrix.real[idx][c] = 0.;
      matrix.imag[idx][c] = 0.;
    }
    double norm = MatrixNorm.euclideanNorm(vector);
    // A single entry or an all-zero segment stores the negated first entry and returns a vector
    // whose first entry is sqrt(2). For example, a segment [3] leaves -3 in the matrix and returns
    // [1.414...].
    if (fromIdx == toIdx || norm == 0.) {
      matrix.real[fromIdx][c] = -vector.re[0];
      matrix.imag[fromIdx][c] = -vector.im[0];
      vector.setComplex(0, Math.sqrt(2.), 0.);
      return vector;
    }
    ComplexNumber reflection = new ComplexNumber(1. / norm, 0.);
    if (vector.re[0] != 0. || vector.im[0] != 0.) {
      diagonal = vector.getComplex(0);
      reflection.multiply(reflection, diagonal.add(sqrtProduct.conjugateSet(diagonal), ComplexNumber.modulus(diagonal)));
    }
    // matrix.set takes offset-based indices, so the offset is added back here.
    matrix.set(fromIdx + matrix.offset, c + matrix.offset, diagonal.negateSet(diagonal.divide(ComplexNumber.ONE, reflection)));
    for (int idx = 0; idx < length; idx++) {
      vector.multiplyAt(idx, reflection);
    }
    // One is added to the scaled first entry and its imaginary part is dropped; every entry is
    // then scaled by sqrt(1/re[0]), e.g. 0.6 becomes 1.6 and the factor is about 0.791.
    vector.re[0] = vector.re[0] + 1.;
    vector.im[0] = 0.;
    double scale = Math.sqrt(1. / vector.re[0]);
    for (int idx = 0; idx < length; idx++) {
      vector.re[idx] = scale * vector.re[idx];
      vector.im[idx] = scale * vector.im[idx];
    }
    return vector;
  }

  public static ComplexMatrix applyLeft(ComplexArray vector, ComplexMatrix matrix, int vecStart, int vecEnd, int colStart, int colEnd, ComplexArray work) throws KernelException {
    // An empty row or column range leaves the matrix untouched and skips the size checks.
    if (vecEnd < vecStart || colEnd < colStart) {
      return matrix;
    }
    if (vecEnd - vecStart + 1 > vector.size) {
      throw new KernelException("Householder vector too short.");
    }
    if (colEnd - colStart + 1 > work.size) {
      throw new KernelException("Work vector too short.");
    }
    matrix.dirty = true;
    int rowStart = vecStart - matrix.offset;
    int rowEnd = vecEnd - matrix.offset;
    colStart -= matrix.offset;
    colEnd -= matrix.offset;
    int col = colStart;
    while (col <= colEnd) {
      work.re[col - colStart] = 0.;
      work.im[col - colStart] = 0.;
      col++;
    }
    // First pass: work[j] = sum over rows of conj(v[i]) * A[i][j], i.e. work = v^H A on the block.
    int row = rowStart;
    while (row <= rowEnd) {
      col = colStart;
      while (col <= colEnd) {
        work.re[col - colStart] = work.re[col - colStart] + vector.re[row - rowStart] * matrix.real[row][col] + vector.im[row - rowStart] * matrix.imag[row][col];
        work.im[col - colStart] = work.im[col - colStart] + vector.re[row - rowStart] * matrix.imag[row][col] - vector.im[row - rowStart] * matrix.real[row][col];
        col++;
      }
      row++;
    }
    // Second pass: A[i][j] -= v[i] * work[j], giving (I - v v^H) A. The passes must stay separate
    // because work needs the unmodified entries.
    row = rowStart;
    while (row <= rowEnd) {
      col = colStart;
      while (col <= colEnd) {
        matrix.real[row][col] = matrix.real[row][col] - vector.re[row - rowStart] * work.re[col - colStart] + vector.im[row - rowStart] * work.im[col - colStart];
        matrix.imag[row][col] = matrix.imag[row][col] - vector.re[row - rowStart] * work.im[col - colStart] - vector.im[row - rowStart] * work.re[col - colStart];
        col++;
      }
      row++;
    }
    return matrix;
  }

  public static ComplexMatrix applyLeft(ComplexArray vector, ComplexMatrix matrix, int vecStart, int vecEnd, int colStart, int colEnd) throws KernelException {
    if (colStart > colEnd) {
      return matrix;
    }
    // Allocates a fresh work array on each call; the seven-argument form lets a caller reuse one
    // array across many reflections.
    ComplexArray work = new ComplexArray(colEnd - colStart + 1);
    return applyLeft(vector, matrix, vecStart, vecEnd, colStart, colEnd, work);
  }

  public static ComplexMatrix applyRight(ComplexMatrix matrix, ComplexArray vector, int rowStart, int rowEnd, int colStart, int colEnd, ComplexArray work) throws KernelException {
    if (rowEnd < rowStart || colEnd < colStart) {
      return matrix;
    }
    // Here the vector spans the columns and work spans the rows, the reverse of applyLeft.
    if (colEnd - colStart + 1 > vector.size) {
      throw new KernelException("Householder vector too short.");
    }
    if (rowEnd - rowStart + 1 > work.size) {
      throw new KernelException("Work vector too short.");
    }
    matrix.dirty = true;
    int fromRow = rowStart - matrix.offset;
    int toRow = rowEnd - matrix.offset;
    colStart -= matrix.offset;
    colEnd -= matrix.offset;
    // First pass: work[i] = sum over columns of A[i][j] * v[j], i.e. work = A v, with each entry
    // cleared before summing.
    int row = fromRow;
    while (row <= toRow) {
      work.setComplex(row - fromRow, 0., 0.);
      int col = colStart;
      while (col <= colEnd) {
        work.re[row - fromRow] = work.re[row - fromRow] + matrix.real[row][col] * vector.re[col - colStart] - matrix.imag[row][col] * vector.im[col - colStart];
        work.im[row - fromRow] = work.im[row - fromRow] + matrix.real[row][col] * vector.im[col - colStart] + matrix.imag[row][col] * vector.re[col - colStart];
        col++;
      }
      row++;
    }
    // Second pass: A[i][j] -= work[i] * conj(v[j]), giving A (I - v v^H).
    row = fromRow;
    while (row <= toRow) {
      int col = colStart;
      while (col <= colEnd) {
        matrix.real[row][col] = matrix.real[row][col] - work.re[row - fromRow] * vector.re[col - colStart] - work.im[row - fromRow] * vector.im[col - colStart];
        matrix.imag[row][col] = matrix.imag[row][col] + work.re[row - fromRow] * vector.im[col - colStart] - work.im[row - fromRow] * vector.re[col - colStart];
        col++;
      }
      row++;
    }
    return matrix;
  }

  /** applyLeft and applyRight under the names GaussianElimination gives them */
  public static ComplexMatrix applyReflection(ComplexArray vector, ComplexMatrix matrix, int vecStart, int vecEnd, int colStart, int colEnd, ComplexArray work) throws KernelException {
    return applyLeft(vector, matrix, vecStart, vecEnd, colStart, colEnd, work);
  }

  public static ComplexMatrix applyReflectionRight(ComplexMatrix matrix, ComplexArray vector, int rowStart, int rowEnd, int colStart, int colEnd, ComplexArray work) throws KernelException {
    return applyRight(matrix, vector, rowStart, rowEnd, colStart, colEnd, work);
  }
}
