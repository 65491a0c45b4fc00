/*
 * ComplexMatrix subclass that only passes on the row and column counts.
 */
package app.ui;

public class SizedMatrix extends ComplexMatrix {
    public SizedMatrix(int r, int c) {
        super(r, c);
    }
}
