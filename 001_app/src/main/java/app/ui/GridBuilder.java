/*
 * Builds canvas as the rowCount identity matrix with the matrix's block Householder reflections
 * applied to it. source keeps the packed matrix, joined with a (rowCount − colCount) × colCount
 * ComplexMatrix when there are more rows than columns. The packed form is taken from cacheSecond
 * when it is present; otherwise it is built after updateBounds.
 */
package app.ui;

public class GridBuilder {
    public ComplexMatrix canvas;
    public MatrixRef source;

    public GridBuilder(ComplexMatrix matrix) throws KernelException {
        matrix.updateBounds();

        BlockMatrix packed;
        if (matrix.cacheSecond == null) {
            packed = new BlockMatrix(matrix);
        } else {
            packed = matrix.cacheSecond;
        }
        source = packed.matrix;

        if (matrix.rowCount > matrix.colCount) {
            source = new MatrixRef(MatrixJoiner.join(source,
                    new ComplexMatrix(matrix.rowCount - matrix.colCount, matrix.colCount)));
        }

        canvas = IdentityMatrices.identity(matrix.rowCount);
        // Blocks are applied from last to first, and block i acts on rows and columns from
        // firstRow + i to lastRow.
        for (int i = packed.size - 1; i >= 0; i--) {
            Householder.reflectBlock(
                    packed.blocks[i],
                    canvas,
                    matrix.firstRow + i,
                    matrix.lastRow,
                    matrix.firstRow + i,
                    matrix.lastRow
            );
        }
    }
}
