/*
 * Computes complex Givens rotations and applies them to a ComplexMatrix stored as separate real
 * and imag arrays. computeRotation fills a GivensRotation holder from two complex numbers.
 * rotateAndZeroColumns uses it to zero entry (j, k) against (i, k). The two apply methods then
 * transform further row or column ranges with the same holder. Each matrix method subtracts the
 * matrix's offset from its indices and sets its dirty flag.
 */
package app.ui;

public class GivensRotation {
    public double scale, cosine, sine, x, y;
    
    /**
     * Takes p = a+bi and q = c+di. Example: p = 3 and q = 4 give norm 3 and norm2 5, so scale 0.6,
     * cosine 0.8, sine 0 and x+iy = 5.
     */
    static public void computeRotation(double a, double b, double c,
            double d, GivensRotation r) {
        // When p is zero, scale 0 with cosine 1 makes the apply methods move q's row or column
        // into p's place and the negated p (zero here) into q's.
        if (a == 0 && b == 0) {
            r.scale = 0;
            r.cosine = 1;
            r.sine = 0;
            r.x = c;
            r.y = d;
        } else {
            // norms are computed with scaling to avoid overflow
            double tot = Math.abs(a) + Math.abs(b);
            // Dividing by tot keeps each ratio within [-1, 1] before squaring.
            double norm = tot * Math.sqrt(a / tot * (a / tot) + b / tot * (b / tot));
            double tot2 = Math.abs(tot) + Math.abs(c) + Math.abs(d);
            double norm2 = tot2 * Math.sqrt(norm / tot2 * (norm / tot2) + c / tot2 * (c / tot2)
                    + d / tot2 * (d / tot2));
            r.scale = norm / norm2;
            double re = a / norm;
            double im = b / norm;
            r.cosine = (re * c + im * d) / norm2;
            r.sine = (im * c - re * d) / norm2;
            // x+iy is p's phase times the combined length sqrt(|p|²+|q|²).
            r.x = re * norm2;
            r.y = im * norm2;
        }
    }
    
    /**
     * Replaces (i, k) by the rotated value and sets (j, k) to exactly 0 instead of computing it.
     */
    public static void rotateAndZeroColumns(ComplexMatrix src, int i,
            int j, int k, GivensRotation r) {
        src.dirty = true;
        i -= src.offset;
        j -= src.offset;
        k -= src.offset;
        computeRotation(src.real[i][k], src.imag[i][k], src.real[j][k],
                src.imag[j][k], r);
        src.real[i][k] = r.x;
        src.imag[i][k] = r.y;
        src.real[j][k] = 0;
        src.imag[j][k] = 0;
    }
    
    public static void applyRowRotation(GivensRotation r,
            ComplexMatrix src, int i, int j, int k, int l) {
        src.dirty = true;
        i -= src.offset;
        j -= src.offset;
        k -= src.offset;
        l -= src.offset;
        // Despite its name, row walks the columns k..l of rows i and j: row i becomes scale·row i
        // + (cos + i·sin)·row j, and row j becomes scale·row j − (cos − i·sin)·row i.
        for (int row = k; row <= l; ++row) {
            double x1 = r.scale * src.real[i][row] + r.cosine
                    * src.real[j][row] - r.sine * src.imag[j][row];
            double y1 = r.scale * src.imag[i][row] + r.cosine
                    * src.imag[j][row] + r.sine * src.real[j][row];
            double x2 = r.scale * src.real[j][row] - r.cosine
                    * src.real[i][row] - r.sine * src.imag[i][row];
            double y2 = r.scale * src.imag[j][row] - r.cosine
                    * src.imag[i][row] + r.sine * src.real[i][row];
            
            src.real[i][row] = x1;
            src.imag[i][row] = y1;
            src.real[j][row] = x2;
            src.imag[j][row] = y2;
        }
    }
    
    public static void applyColumnRotation(ComplexMatrix src,
            GivensRotation g, int i, int j, int k, int l) {
        src.dirty = true;
        i -= src.offset;
        j -= src.offset;
        k -= src.offset;
        l -= src.offset;
        
        // Column k becomes scale·col k + (cos − i·sin)·col l, and column l becomes scale·col l −
        // (cos + i·sin)·col k, for rows i through j.
        for (int row = i; row <= j; ++row) { // in each row
            double x1 = g.scale * src.real[row][k] + g.cosine
                    * src.real[row][l] + g.sine * src.imag[row][l];
            double y1 = g.scale * src.imag[row][k] + g.cosine
                    * src.imag[row][l] - g.sine * src.real[row][l];
            double x2 = g.scale * src.real[row][l] - g.cosine
                    * src.real[row][k] + g.sine * src.imag[row][k];
            double y2 = g.scale * src.imag[row][l] - g.cosine
                    * src.imag[row][k] - g.sine * src.real[row][k];
            src.real[row][k] = x1;
            src.imag[row][k] = y1;
            src.real[row][l] = x2;
            src.imag[row][l] = y2;
        }
    }
}
