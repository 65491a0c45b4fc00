/*
 * Stores a 3×3 complex matrix as eighteen doubles and provides in-place algebra on it for conic
 * and projective-map work. The doubles are named m<row><col>r and m<row><col>i. Mutators write the
 * entries, return this for chaining and usually end by refreshing cachedIdentity through an exact
 * comparison with IDENTITY. Line-pair splitting runs setFromVecBlock to build a cross-product
 * matrix, then sqrtWith to add a scaled copy of it, then decompose to read one column and one row.
 * invert, decomposeTriple and solveQuad chain these steps. Many methods work through private
 * static scratch objects shared by every instance, and only a few of them lock those objects.
 */
package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.ArrayList;

/**
 * Implements the node and stack interfaces by copying entries through copyFrom. As a Value it
 * shows the label "[]", is never cacheable, reports itself empty and is never less than another
 * value.
 */
public final class ConicData implements Marker2, Node2, ObjectStack, Value {

    /**
     * Entry names give the row, then the column. multiply computes a00 as m00·o00 + m01·o10 +
     * m02·o20, so m01 is row 0, column 1. Each r field is a real part and the matching i field is
     * the imaginary part.
     */
    public double m00r, m00i;
    public double m10r, m10i;
    public double m20r, m20i;
    public double m01r, m01i;
    public double m11r, m11i;
    public double m21r, m21i;
    public double m02r, m02i;
    public double m12r, m12i;
    public double m22r, m22i;
    /**
     * 0 marks a usable matrix and setInvalid stores 1. copyFrom and setFromVecDiag copy it from
     * their source, and setFlags writes it directly. toString appends " invalid" whenever it is
     * not 0. equalsExact compares it too, so two matrices with equal entries but different states
     * are unequal.
     */
    public int state;

    public Vec vecPlus = new Vec(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
    public Vec vecMinus = new Vec(1.0, 0.0, 0.0, -1.0, 0.0, 0.0);

    /**
     * True only while the entries and the state match IDENTITY exactly. It is recomputed after
     * entry changes, except in the diagonal constructor, which takes it from its argument.
     */
    public boolean cachedIdentity = false;

    /**
     * IDENTITY must stay declared before UNIT_HALF and NEG_ONE. Their six-argument constructor
     * calls isIdentity, which compares against IDENTITY. IDENTITY's own constructor receives the
     * flag as an argument, so it never reads the not-yet-assigned field.
     */
    public static final ConicData IDENTITY = new ConicData(1.0, 1.0, 1.0, true);
    /**
     * Diagonal 1, 1, 0 with no cross terms. NEG_ONE is −1 times the identity; decomposeToVecs
     * pairs it with this matrix in a mixed determinant.
     */
    public static final ConicData UNIT_HALF = new ConicData(1.0, 1.0, 0.0, 0.0, 0.0, 0.0);
    public static final ConicData NEG_ONE = new ConicData(-1.0, -1.0, -1.0, 0.0, 0.0, 0.0);

    /**
     * Shared by every instance: invert, normalize and tryNormalize overwrite these on each call,
     * so their contents mean something only inside the call that filled them.
     */
    private static final de.telnetec.math.Complex scratchComplex = new de.telnetec.math.Complex();
    private static final Vec scratchVec = new Vec();
    private static final ConicData scratchMat1 = new ConicData();
    private static final ConicData scratchMat2 = new ConicData();

    /**
     * All eighteen parts are 0.0, state is 0 and cachedIdentity is false, from Java's field
     * defaults.
     */
    public ConicData() {
    }

    /**
     * Builds a diagonal matrix with real entries d00, d11 and d22. The flag is stored as
     * cachedIdentity exactly as given, which lets IDENTITY be built before isIdentity has anything
     * to compare against.
     */
    public ConicData(double d00, double d11, double d22, boolean isIdentity) {
        m00r = d00;
        m01r = 0.0;
        m02r = 0.0;
        m10r = 0.0;
        m11r = d11;
        m12r = 0.0;
        m20r = 0.0;
        m21r = 0.0;
        m22r = d22;
        m00i = 0.0;
        m01i = 0.0;
        m02i = 0.0;
        m10i = 0.0;
        m11i = 0.0;
        m12i = 0.0;
        m20i = 0.0;
        m21i = 0.0;
        m22i = 0.0;
        cachedIdentity = isIdentity;
        state = 0;
    }

    /**
     * The arguments are in row-major order: c01 is row 0, column 1, and c10 is row 1, column 0.
     */
    public ConicData(de.telnetec.math.Complex c00, de.telnetec.math.Complex c01, de.telnetec.math.Complex c02,
                     de.telnetec.math.Complex c10, de.telnetec.math.Complex c11, de.telnetec.math.Complex c12,
                     de.telnetec.math.Complex c20, de.telnetec.math.Complex c21, de.telnetec.math.Complex c22) {
        this.m00r = c00.re; this.m01r = c01.re; this.m02r = c02.re;
        this.m10r = c10.re; this.m11r = c11.re; this.m12r = c12.re;
        this.m20r = c20.re; this.m21r = c21.re; this.m22r = c22.re;
        this.m00i = c00.im; this.m01i = c01.im; this.m02i = c02.im;
        this.m10i = c10.im; this.m11i = c11.im; this.m12i = c12.im;
        this.m20i = c20.im; this.m21i = c21.im; this.m22i = c22.im;
        cachedIdentity = isIdentity();
        state = 0;
    }

    /**
     * Uses the same row-major layout as the nine-Complex constructor, applied to an existing
     * object; state returns to 0.
     */
    public ConicData setFromComplexes(de.telnetec.math.Complex c00, de.telnetec.math.Complex c01, de.telnetec.math.Complex c02,
                                      de.telnetec.math.Complex c10, de.telnetec.math.Complex c11, de.telnetec.math.Complex c12,
                                      de.telnetec.math.Complex c20, de.telnetec.math.Complex c21, de.telnetec.math.Complex c22) {
        m00r = c00.re; m01r = c01.re; m02r = c02.re;
        m10r = c10.re; m11r = c11.re; m12r = c12.re;
        m20r = c20.re; m21r = c21.re; m22r = c22.re;
        m00i = c00.im; m01i = c01.im; m02i = c02.im;
        m10i = c10.im; m11i = c11.im; m12i = c12.im;
        m20i = c20.im; m21i = c21.im; m22i = c22.im;
        state = 0;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * The arguments are the coefficients of the form a·x² + b·y² + c·z² + d·xy + e·xz + f·yz. Each
     * cross coefficient is halved into both symmetric slots so that vᵀMv gives it back. For
     * example, d01 = 4 stores 2 in m01 and m10, and 2·xy + 2·yx = 4·xy. Imaginary parts keep their
     * default of 0.
     */
    public ConicData(double d00, double d11, double d22, double d01, double d02, double d12) {
        m00r = d00;
        m10r = d01 / 2.0; m01r = d01 / 2.0;
        m11r = d11;
        m20r = d02 / 2.0; m02r = d02 / 2.0;
        m21r = d12 / 2.0; m12r = d12 / 2.0;
        m22r = d22;
        state = 0;
        cachedIdentity = isIdentity();
    }

    /**
     * vX, vY and vO become columns 0, 1 and 2, with their x, y and z parts running down each
     * column. The matrix therefore sends the first, second and third unit vectors to vX, vY and
     * vO.
     */
    public ConicData(Vec vX, Vec vY, Vec vO) {
        m00r = vX.xr; m01r = vY.xr; m02r = vO.xr;
        m10r = vX.yr;   m11r = vY.yr;   m12r = vO.yr;
        m20r = vX.zr;   m21r = vY.zr;   m22r = vO.zr;
        m00i = vX.xi;   m01i = vY.xi;   m02i = vO.xi;
        m10i = vX.yi;   m11i = vY.yi;   m12i = vO.yi;
        m20i = vX.zi;   m21i = vY.zi;   m22i = vO.zi;
        state = 0;
        cachedIdentity = isIdentity();
    }

    /**
     * Fills the same columns as the three-Vec constructor, but on an existing object, and resets
     * state to 0.
     */
    public ConicData assignTo(Vec vX, Vec vY, Vec vO) {
        m00r = vX.xr; m01r = vY.xr; m02r = vO.xr;
        m10r = vX.yr;   m11r = vY.yr;   m12r = vO.yr;
        m20r = vX.zr;   m21r = vY.zr;   m22r = vO.zr;
        m00i = vX.xi;   m01i = vY.xi;   m02i = vO.xi;
        m10i = vX.yi;   m11i = vY.yi;   m12i = vO.yi;
        m20i = vX.zi;   m21i = vY.zi;   m22i = vO.zi;
        state = 0;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * The parameters come column by column (a00, a10, a20, then a01 and so on), each entry given
     * as its real part followed by its imaginary part.
     */
    public ConicData setAll(double a00r, double a00i, double a10r, double a10i, double a20r, double a20i,
                            double a01r, double a01i, double a11r, double a11i, double a21r, double a21i,
                            double a02r, double a02i, double a12r, double a12i, double a22r, double a22i) {
        this.m00r = a00r; this.m01r = a01r; this.m02r = a02r;
        this.m10r = a10r; this.m11r = a11r; this.m12r = a12r;
        this.m20r = a20r; this.m21r = a21r; this.m22r = a22r;
        this.m00i = a00i; this.m01i = a01i; this.m02i = a02i;
        this.m10i = a10i; this.m11i = a11i; this.m12i = a12i;
        this.m20i = a20i; this.m21i = a21i; this.m22i = a22i;
        state = 0;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Takes every entry and the state from other through copyFrom.
     */
    public ConicData(ConicData other) {
        copyFrom(other);
    }

    @Override
    public void link(Node2 nodeSource) {
        // The cast means any Node2 that is not a ConicData throws ClassCastException.
        copyFrom((ConicData) nodeSource);
    }

    /**
     * Sets all entries to zero and state to 1. toString then marks the matrix invalid, and
     * equalsExact tells it apart from setZero's result, whose state is 0.
     */
    public ConicData setInvalid() {
        m00r = 0.0; m01r = 0.0; m02r = 0.0;
        m10r = 0.0; m11r = 0.0; m12r = 0.0;
        m20r = 0.0; m21r = 0.0; m22r = 0.0;
        m00i = 0.0; m01i = 0.0; m02i = 0.0;
        m10i = 0.0; m11i = 0.0; m12i = 0.0;
        m20i = 0.0; m21i = 0.0; m22i = 0.0;
        state = 1;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Sets cachedIdentity to false directly, since an all-zero matrix cannot equal IDENTITY.
     */
    public ConicData setZero() {
        m00r = 0.0; m01r = 0.0; m02r = 0.0;
        m10r = 0.0; m11r = 0.0; m12r = 0.0;
        m20r = 0.0; m21r = 0.0; m22r = 0.0;
        m00i = 0.0; m01i = 0.0; m02i = 0.0;
        m10i = 0.0; m11i = 0.0; m12i = 0.0;
        m20i = 0.0; m21i = 0.0; m22i = 0.0;
        state = 0;
        cachedIdentity = false;
        return this;
    }

    /**
     * Copies all eighteen parts and then the state. Every value read comes from other, so the call
     * is harmless when other is this.
     */
    public ConicData copyFrom(ConicData other) {
        this.m00r = other.m00r; this.m01r = other.m01r; this.m02r = other.m02r;
        this.m10r = other.m10r; this.m11r = other.m11r; this.m12r = other.m12r;
        this.m20r = other.m20r; this.m21r = other.m21r; this.m22r = other.m22r;
        this.m00i = other.m00i; this.m01i = other.m01i; this.m02i = other.m02i;
        this.m10i = other.m10i; this.m11i = other.m11i; this.m12i = other.m12i;
        this.m20i = other.m20i; this.m21i = other.m21i; this.m22i = other.m22i;
        cachedIdentity = isIdentity();
        state = other.state;
        return this;
    }

    /**
     * Puts the vector's x, y and z parts on the diagonal and takes the vector's flags as the
     * state. For example, a Vec with flags 1 yields a matrix that toString marks invalid.
     */
    public ConicData setFromVecDiag(Vec src) {
        m00r = src.xr; m01r = 0.0; m02r = 0.0;
        m10r = 0.0;     m11r = src.yr; m12r = 0.0;
        m20r = 0.0;     m21r = 0.0;   m22r = src.zr;
        m00i = src.xi;   m01i = 0.0;   m02i = 0.0;
        m10i = 0.0;     m11i = src.yi; m12i = 0.0;
        m20i = 0.0;     m21i = 0.0;   m22i = src.zi;
        state = src.flags;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Returns the Frobenius norm, the square root of the sum of all eighteen squared parts. For
     * example, the identity gives √3.
     */
    public double norm() {
        return Math.sqrt(m00r * m00r + m00i * m00i + m01r * m01r + m01i * m01i
                + m02r * m02r + m02i * m02i + m10r * m10r + m10i * m10i
                + m11r * m11r + m11i * m11i + m12r * m12r + m12i * m12i
                + m20r * m20r + m20i * m20i + m21r * m21r + m21i * m21i
                + m22r * m22r + m22i * m22i);
    }

    /**
     * Compares doubles exactly, with no tolerance, and includes the state. A NaN entry makes the
     * result false even against the same object, while 0.0 and −0.0 count as equal.
     */
    public boolean equalsExact(ConicData other) {
        if (m00r != other.m00r) return false;
        if (m01r != other.m01r) return false;
        if (m02r != other.m02r) return false;
        if (m10r != other.m10r) return false;
        if (m11r != other.m11r) return false;
        if (m12r != other.m12r) return false;
        if (m20r != other.m20r) return false;
        if (m21r != other.m21r) return false;
        if (m22r != other.m22r) return false;
        if (m00i != other.m00i) return false;
        if (m01i != other.m01i) return false;
        if (m02i != other.m02i) return false;
        if (m10i != other.m10i) return false;
        if (m11i != other.m11i) return false;
        if (m12i != other.m12i) return false;
        if (m20i != other.m20i) return false;
        if (m21i != other.m21i) return false;
        if (m22i != other.m22i) return false;
        return state == other.state;
    }

    /**
     * Returns a new, separate ConicData built by the copy constructor.
     */
    public Object clone() {
        return new ConicData(this);
    }

    /**
     * The cast means an argument that is not a ConicData throws ClassCastException instead of
     * returning false.
     */
    public boolean accepts(Object o) {
        return equalsExact((ConicData) o);
    }

    /**
     * push copies this into dest and remove copies src into this. Both move only entries and state
     * through copyFrom.
     */
    public void push(Object dest) {
        ((ConicData) dest).copyFrom(this);
    }

    public void remove(Object src) {
        copyFrom((ConicData) src);
    }

    /**
     * Replaces this by other × this. All nine products are held in locals before any field
     * changes, so other may be this. state is left untouched.
     */
    public ConicData leftMultiply(ConicData other) {
        double a00 = other.m00r * m00r + other.m01r * m10r + other.m02r * m20r - other.m00i * m00i - other.m01i * m10i - other.m02i * m20i;
        double a00_im = other.m00r * m00i + other.m01r * m10i + other.m02r * m20i + other.m00i * m00r + other.m01i * m10r + other.m02i * m20r;
        double a10 = other.m10r * m00r + other.m11r * m10r + other.m12r * m20r - other.m10i * m00i - other.m11i * m10i - other.m12i * m20i;
        double a10_im = other.m10r * m00i + other.m11r * m10i + other.m12r * m20i + other.m10i * m00r + other.m11i * m10r + other.m12i * m20r;
        double a20 = other.m20r * m00r + other.m21r * m10r + other.m22r * m20r - other.m20i * m00i - other.m21i * m10i - other.m22i * m20i;
        double a20_im = other.m20r * m00i + other.m21r * m10i + other.m22r * m20i + other.m20i * m00r + other.m21i * m10r + other.m22i * m20r;

        double a01 = other.m00r * m01r + other.m01r * m11r + other.m02r * m21r - other.m00i * m01i - other.m01i * m11i - other.m02i * m21i;
        double a01_im = other.m00r * m01i + other.m01r * m11i + other.m02r * m21i + other.m00i * m01r + other.m01i * m11r + other.m02i * m21r;
        double a11 = other.m10r * m01r + other.m11r * m11r + other.m12r * m21r - other.m10i * m01i - other.m11i * m11i - other.m12i * m21i;
        double a11_im = other.m10r * m01i + other.m11r * m11i + other.m12r * m21i + other.m10i * m01r + other.m11i * m11r + other.m12i * m21r;
        double a21 = other.m20r * m01r + other.m21r * m11r + other.m22r * m21r - other.m20i * m01i - other.m21i * m11i - other.m22i * m21i;
        double a21_im = other.m20r * m01i + other.m21r * m11i + other.m22r * m21i + other.m20i * m01r + other.m21i * m11r + other.m22i * m21r;

        double a02 = other.m00r * m02r + other.m01r * m12r + other.m02r * m22r - other.m00i * m02i - other.m01i * m12i - other.m02i * m22i;
        double a02_im = other.m00r * m02i + other.m01r * m12i + other.m02r * m22i + other.m00i * m02r + other.m01i * m12r + other.m02i * m22r;
        double a12 = other.m10r * m02r + other.m11r * m12r + other.m12r * m22r - other.m10i * m02i - other.m11i * m12i - other.m12i * m22i;
        double a12_im = other.m10r * m02i + other.m11r * m12i + other.m12r * m22i + other.m10i * m02r + other.m11i * m12r + other.m12i * m22r;
        double a22 = other.m20r * m02r + other.m21r * m12r + other.m22r * m22r - other.m20i * m02i - other.m21i * m12i - other.m22i * m22i;
        double a22_im = other.m20r * m02i + other.m21r * m12i + other.m22r * m22i + other.m20i * m02r + other.m21i * m12r + other.m22i * m22r;

        this.m00r = a00; this.m01r = a01; this.m02r = a02;
        this.m10r = a10; this.m11r = a11; this.m12r = a12;
        this.m20r = a20; this.m21r = a21; this.m22r = a22;
        this.m00i = a00_im; this.m01i = a01_im; this.m02i = a02_im;
        this.m10i = a10_im; this.m11i = a11_im; this.m12i = a12_im;
        this.m20i = a20_im; this.m21i = a21_im; this.m22i = a22_im;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Replaces this by this × other. It computes everything before writing, as leftMultiply does,
     * so m.multiply(m) squares m.
     */
    public ConicData multiply(ConicData other) {
        double a00 = m00r * other.m00r + m01r * other.m10r + m02r * other.m20r - m00i * other.m00i - m01i * other.m10i - m02i * other.m20i;
        double a00_im = m00r * other.m00i + m01r * other.m10i + m02r * other.m20i + m00i * other.m00r + m01i * other.m10r + m02i * other.m20r;
        double a10 = m10r * other.m00r + m11r * other.m10r + m12r * other.m20r - m10i * other.m00i - m11i * other.m10i - m12i * other.m20i;
        double a10_im = m10r * other.m00i + m11r * other.m10i + m12r * other.m20i + m10i * other.m00r + m11i * other.m10r + m12i * other.m20r;
        double a20 = m20r * other.m00r + m21r * other.m10r + m22r * other.m20r - m20i * other.m00i - m21i * other.m10i - m22i * other.m20i;
        double a20_im = m20r * other.m00i + m21r * other.m10i + m22r * other.m20i + m20i * other.m00r + m21i * other.m10r + m22i * other.m20r;

        double a01 = m00r * other.m01r + m01r * other.m11r + m02r * other.m21r - m00i * other.m01i - m01i * other.m11i - m02i * other.m21i;
        double a01_im = m00r * other.m01i + m01r * other.m11i + m02r * other.m21i + m00i * other.m01r + m01i * other.m11r + m02i * other.m21r;
        double a11 = m10r * other.m01r + m11r * other.m11r + m12r * other.m21r - m10i * other.m01i - m11i * other.m11i - m12i * other.m21i;
        double a11_im = m10r * other.m01i + m11r * other.m11i + m12r * other.m21i + m10i * other.m01r + m11i * other.m11r + m12i * other.m21r;
        double a21 = m20r * other.m01r + m21r * other.m11r + m22r * other.m21r - m20i * other.m01i - m21i * other.m11i - m22i * other.m21i;
        double a21_im = m20r * other.m01i + m21r * other.m11i + m22r * other.m21i + m20i * other.m01r + m21i * other.m11r + m22i * other.m21r;

        double a02 = m00r * other.m02r + m01r * other.m12r + m02r * other.m22r - m00i * other.m02i - m01i * other.m12i - m02i * other.m22i;
        double a02_im = m00r * other.m02i + m01r * other.m12i + m02r * other.m22i + m00i * other.m02r + m01i * other.m12r + m02i * other.m22r;
        double a12 = m10r * other.m02r + m11r * other.m12r + m12r * other.m22r - m10i * other.m02i - m11i * other.m12i - m12i * other.m22i;
        double a12_im = m10r * other.m02i + m11r * other.m12i + m12r * other.m22i + m10i * other.m02r + m11i * other.m12r + m12i * other.m22r;
        double a22 = m20r * other.m02r + m21r * other.m12r + m22r * other.m22r - m20i * other.m02i - m21i * other.m12i - m22i * other.m22i;
        double a22_im = m20r * other.m02i + m21r * other.m12i + m22r * other.m22i + m20i * other.m02r + m21i * other.m12r + m22i * other.m22r;

        m00r = a00; m01r = a01; m02r = a02;
        m10r = a10; m11r = a11; m12r = a12;
        m20r = a20; m21r = a21; m22r = a22;
        m00i = a00_im; m01i = a01_im; m02i = a02_im;
        m10i = a10_im; m11i = a11_im; m12i = a12_im;
        m20i = a20_im; m21i = a21_im; m22i = a22_im;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Builds the outer product vX·vYᵀ without conjugation: entry (i, j) is the complex product of
     * vX's i-th part and vY's j-th part. For example, real vX = (1, 2, 0) and vY = (0, 1, 3) give
     * row 1 = (0, 2, 6). state is not touched.
     */
    public ConicData applyVecTo(Vec vX, Vec vY) {
        m00r = vX.xr * vY.xr - vX.xi * vY.xi;
        m10r = vX.yr   * vY.xr - vX.yi * vY.xi;
        m20r = vX.zr   * vY.xr - vX.zi * vY.xi;
        m01r = vX.xr * vY.yr   - vX.xi * vY.yi;
        m11r = vX.yr   * vY.yr   - vX.yi * vY.yi;
        m21r = vX.zr   * vY.yr   - vX.zi * vY.yi;
        m02r = vX.xr * vY.zr   - vX.xi * vY.zi;
        m12r = vX.yr   * vY.zr   - vX.yi * vY.zi;
        m22r = vX.zr   * vY.zr   - vX.zi * vY.zi;
        m00i = vX.xr * vY.xi + vX.xi * vY.xr;
        m10i = vX.yr   * vY.xi + vX.yi * vY.xr;
        m20i = vX.zr   * vY.xi + vX.zi * vY.xr;
        m01i = vX.xr * vY.yi + vX.xi * vY.yr;
        m11i = vX.yr   * vY.yi + vX.yi * vY.yr;
        m21i = vX.zr   * vY.yi + vX.zi * vY.yr;
        m02i = vX.xr * vY.zi + vX.xi * vY.zr;
        m12i = vX.yr   * vY.zi + vX.yi * vY.zr;
        m22i = vX.zr   * vY.zi + vX.zi * vY.zr;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Swaps the entries across the diagonal without conjugating, so adjoint, which calls this,
     * returns the plain transpose.
     */
    public ConicData transpose() {
        double tmp = m10r; m10r = m01r; m01r = tmp;
        tmp = m20r; m20r = m02r; m02r = tmp;
        tmp = m21r; m21r = m12r; m12r = tmp;
        tmp = m10i; m10i = m01i; m01i = tmp;
        tmp = m20i; m20i = m02i; m02i = tmp;
        tmp = m21i; m21i = m12i; m12i = tmp;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Adds other entry by entry; subtract mirrors it. Neither touches state.
     */
    public ConicData add(ConicData other) {
        m00r += other.m00r; m01r += other.m01r; m02r += other.m02r;
        m10r += other.m10r; m11r += other.m11r; m12r += other.m12r;
        m20r += other.m20r; m21r += other.m21r; m22r += other.m22r;
        m00i += other.m00i; m01i += other.m01i; m02i += other.m02i;
        m10i += other.m10i; m11i += other.m11i; m12i += other.m12i;
        m20i += other.m20i; m21i += other.m21i; m22i += other.m22i;
        cachedIdentity = isIdentity();
        return this;
    }

    public ConicData subtract(ConicData other) {
        m00r -= other.m00r; m01r -= other.m01r; m02r -= other.m02r;
        m10r -= other.m10r; m11r -= other.m11r; m12r -= other.m12r;
        m20r -= other.m20r; m21r -= other.m21r; m22r -= other.m22r;
        m00i -= other.m00i; m01i -= other.m01i; m02i -= other.m02i;
        m10i -= other.m10i; m11i -= other.m11i; m12i -= other.m12i;
        m20i -= other.m20i; m21i -= other.m21i; m22i -= other.m22i;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Subtracts c from the three diagonal entries only, which gives this − c·I.
     */
    public ConicData subtractComplex(de.telnetec.math.Complex c) {
        m00r -= c.re; m11r -= c.re; m22r -= c.re;
        m00i -= c.im; m11i -= c.im; m22i -= c.im;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * The result is this + thisᵀ. The diagonal doubles, and each off-diagonal pair receives its
     * sum in both slots: for example, m01 = 1 and m10 = 3 both become 4.
     */
    public ConicData doubleInPlace() {
        m00r += m00r; m11r += m11r; m22r += m22r;
        m00i += m00i; m11i += m11i; m22i += m22i;
        m01r += m10r; m10r = m01r;
        m02r += m20r; m20r = m02r;
        m12r += m21r; m21r = m12r;
        m01i += m10i; m10i = m01i;
        m02i += m20i; m20i = m02i;
        m12i += m21i; m21i = m12i;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Builds the cross-product matrix of src = (x, y, z), with rows (0, z, −y), (−z, 0, x) and (y,
     * −x, 0). Multiplied by a vector w it gives w × src. Its m12, m20 and m01 entries hold x, y
     * and z, which is where dominantIndex reads them.
     */
    public ConicData setFromVecBlock(Vec src) {
        m00i = 0.0;    m00r = 0.0;    m01r = src.zr;  m01i = src.zi;
        m02r = -src.yr; m02i = -src.yi; m10r = -src.zr; m10i = -src.zi;
        m11i = 0.0;    m11r = 0.0;    m12r = src.xr; m12i = src.xi;
        m20r = src.yr;  m20i = src.yi;  m21r = -src.xr; m21i = -src.xi;
        m22i = 0.0;    m22r = 0.0;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Sets this to Mᵀ·other·M, where M is the cross-product matrix of result.
     */
    public ConicData solvePair(ConicData other, Vec result) {
        // scratchMat2 holds M across all three steps and is locked, so that a concurrent solvePair
        // of this form cannot rebuild it partway through.
        synchronized (scratchMat2) {
            scratchMat2.setFromVecBlock(result);
            copyFrom(scratchMat2);
            transpose();
            multiply(other);
            multiply(scratchMat2);
        }
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Reads the vector of a cross-product matrix back from m12, m20 and m01 and names its largest
     * part by squared modulus. It returns 1 for m12, 2 for m20 and 3 for m01, or 0 when all three
     * are below 1e-10.
     */
    public int dominantIndex() {
        double mag0 = m12r * m12r + m12i * m12i;
        double mag1 = m20r * m20r + m20i * m20i;
        double mag2 = m01r * m01r + m01i * m01i;
        if (1e-10 > mag0 && 1e-10 > mag1 && 1e-10 > mag2) return 0;
        // Ties go to the later index. With squared moduli 4, 4 and 1, the test 4 > 4 fails, so 2
        // is returned.
        if (mag0 > mag1 && mag0 > mag2) return 1;
        if (mag1 > mag2) return 2;
        return 3;
    }

    /**
     * Adds α·other to this. other is expected to be the cross-product matrix of some p, and α is
     * the principal square root of minus a 2×2 minor of this, divided by the p component that
     * dominantIndex picks. other is left scaled by α. When the index is 0, neither matrix changes.
     */
    public ConicData sqrtWith(ConicData other) {
        int idx = other.dominantIndex();
        double sqrtR, sqrtI;
        switch (idx) {
            case 1: {
                // sub is minus the 2×2 minor of this left after deleting row 0 and column 0. Cases
                // 2 and 3 delete row and column 1 or 2 instead.
                double subR = -(m11r * m22r - m11i * m22i - (m12r * m21r - m12i * m21i));
                double subI = -(m11i * m22r + m11r * m22i - (m12i * m21r + m12r * m21i));
                // radius is the square root of the modulus, computed as sqrt(sqrt(re² + im²)).
                // Together with the halved angle below, this yields the principal square root. For
                // example, sub = −4 gives radius 2, theta π and a root of 2i.
                double radius = Math.sqrt(Math.sqrt(subR * subR + subI * subI));
                double theta = Math.atan2(subI, subR);
                double rootR = radius * Math.cos(theta / 2.0);
                double rootI = radius * Math.sin(theta / 2.0);
                // Divides the root by p's component by multiplying by its conjugate over its
                // squared modulus. For example, root 2i over a component of 2 gives i. denom is at
                // least 1e-10 here, because dominantIndex returns 0 when all three components are
                // smaller.
                double denom = other.m12r * other.m12r + other.m12i * other.m12i;
                sqrtR = (rootR * other.m12r + rootI * other.m12i) / denom;
                sqrtI = (-rootR * other.m12i + rootI * other.m12r) / denom;
                break;
            }
            case 2: {
                double subR = -(m22r * m00r - m22i * m00i - (m20r * m02r - m20i * m02i));
                double subI = -(m22i * m00r + m22r * m00i - (m20i * m02r + m20r * m02i));
                double radius = Math.sqrt(Math.sqrt(subR * subR + subI * subI));
                double theta = Math.atan2(subI, subR);
                double rootR = radius * Math.cos(theta / 2.0);
                double rootI = radius * Math.sin(theta / 2.0);
                double denom = other.m20r * other.m20r + other.m20i * other.m20i;
                sqrtR = (rootR * other.m20r + rootI * other.m20i) / denom;
                sqrtI = (-rootR * other.m20i + rootI * other.m20r) / denom;
                break;
            }
            case 3: {
                double subR = -(m00r * m11r - m00i * m11i - (m01r * m10r - m01i * m10i));
                double subI = -(m00i * m11r + m00r * m11i - (m01i * m10r + m01r * m10i));
                double radius = Math.sqrt(Math.sqrt(subR * subR + subI * subI));
                double theta = Math.atan2(subI, subR);
                double rootR = radius * Math.cos(theta / 2.0);
                double rootI = radius * Math.sin(theta / 2.0);
                double denom = other.m01r * other.m01r + other.m01i * other.m01i;
                sqrtR = (rootR * other.m01r + rootI * other.m01i) / denom;
                sqrtI = (-rootR * other.m01i + rootI * other.m01r) / denom;
                break;
            }
            default:
                cachedIdentity = isIdentity();
                return this;
        }
        // Afterwards other holds α times the cross-product matrix, and this holds the sum.
        other.multiplyByComplex(sqrtR, sqrtI);
        add(other);
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Picks a cofactor vector of this, builds its cross-product matrix in scratchMat1 and hands
     * that matrix to sqrtWith, which adds a multiple of it to this. A negated vector gives the
     * same result, because both the cross-product matrix and α change sign.
     */
    public ConicData invert() {
        // The first candidate is built from the cofactors of rows 1 and 2. All of them vanish when
        // those two rows are proportional.
        scratchVec.xr = m11r * m22r - m11i * m22i - m21r * m12r + m21i * m12i;
        scratchVec.xi = m11r * m22i + m11i * m22r - m21r * m12i - m21i * m12r;
        scratchVec.yr = m21r * m02r - m21i * m02i - m01r * m22r + m01i * m22i;
        scratchVec.yi = m21r * m02i + m21i * m02r - m01r * m22i - m01i * m22r;
        scratchVec.zr = m01r * m12r - m01i * m12i - m11r * m02r + m11i * m02i;
        scratchVec.zi = m01r * m12i + m01i * m12r - m11r * m02i - m11i * m02r;
        double cand0 = scratchVec.sqrNorm();
        // When the squared norm is below 1e-10, the next candidate uses rows 0 and 2, and after
        // that rows 0 and 1.
        if (cand0 < 1e-10) {
            scratchVec.xr = m10r * m22r - m10i * m22i - m20r * m12r + m20i * m12i;
            scratchVec.xi = m10r * m22i + m10i * m22r - m20r * m12i - m20i * m12r;
            scratchVec.yr = m20r * m02r - m20i * m02i - m00r * m22r + m00i * m22i;
            scratchVec.yi = m20r * m02i + m20i * m02r - m00r * m22i - m00i * m22r;
            scratchVec.zr = m00r * m12r - m00i * m12i - m10r * m02r + m10i * m02i;
            scratchVec.zi = m00r * m12i + m00i * m12r - m10r * m02i - m10i * m02r;
        }
        // The norm is recomputed so that the third test sees the second candidate. If the first
        // candidate passed, the same value repeats and the third candidate is skipped.
        cand0 = scratchVec.sqrNorm();
        if (cand0 < 1e-10) {
            scratchVec.xr = m10r * m21r - m10i * m21i - m20r * m11r + m20i * m11i;
            scratchVec.xi = m10r * m21i + m10i * m21r - m20r * m11i - m20i * m11r;
            scratchVec.yr = m20r * m01r - m20i * m01i - m00r * m21r + m00i * m21i;
            scratchVec.yi = m20r * m01i + m20i * m01r - m00r * m21i - m00i * m21r;
            scratchVec.zr = m00r * m11r - m00i * m11i - m10r * m01r + m10i * m01i;
            scratchVec.zi = m00r * m11i + m00i * m11r - m10r * m01i - m10i * m01r;
        }
        // scratchMat1 is shared by all instances, and sqrtWith rescales it in place.
        scratchMat1.setFromVecBlock(scratchVec);
        sqrtWith(scratchMat1);
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Finds the first entry, scanning column by column m00, m10, m20, m01 … m22, that passes
     * isNonZeroPair. It passes that entry's column to vX and its row to vY. For a rank-one matrix
     * a·bᵀ, that column is a multiple of a and that row a multiple of b, so both factors are
     * recovered up to scale. When every entry is near zero, both vectors are set to zero.
     */
    public void decompose(Vec vX, Vec vY) {
        if (isNonZeroPair(m00r, m00i)) {
            vX.a(m00r, m00i, m10r, m10i, m20r, m20i);
            vY.a(m00r, m00i, m01r, m01i, m02r, m02i);
        } else if (isNonZeroPair(m10r, m10i)) {
            vX.a(m00r, m00i, m10r, m10i, m20r, m20i);
            vY.a(m10r, m10i, m11r, m11i, m12r, m12i);
        } else if (isNonZeroPair(m20r, m20i)) {
            vX.a(m00r, m00i, m10r, m10i, m20r, m20i);
            vY.a(m20r, m20i, m21r, m21i, m22r, m22i);
        } else if (isNonZeroPair(m01r, m01i)) {
            vX.a(m01r, m01i, m11r, m11i, m21r, m21i);
            vY.a(m00r, m00i, m01r, m01i, m02r, m02i);
        } else if (isNonZeroPair(m11r, m11i)) {
            vX.a(m01r, m01i, m11r, m11i, m21r, m21i);
            vY.a(m10r, m10i, m11r, m11i, m12r, m12i);
        } else if (isNonZeroPair(m21r, m21i)) {
            vX.a(m01r, m01i, m11r, m11i, m21r, m21i);
            vY.a(m20r, m20i, m21r, m21i, m22r, m22i);
        } else if (isNonZeroPair(m02r, m02i)) {
            vX.a(m02r, m02i, m12r, m12i, m22r, m22i);
            vY.a(m00r, m00i, m01r, m01i, m02r, m02i);
        } else if (isNonZeroPair(m12r, m12i)) {
            vX.a(m02r, m02i, m12r, m12i, m22r, m22i);
            vY.a(m10r, m10i, m11r, m11i, m12r, m12i);
        } else if (isNonZeroPair(m22r, m22i)) {
            vX.a(m02r, m02i, m12r, m12i, m22r, m22i);
            vY.a(m20r, m20i, m21r, m21i, m22r, m22i);
        } else {
            vX.setZero();
            vY.setZero();
        }
    }

    /**
     * Scratch used only by decomposeTriple. It is reused on every call without a lock.
     */
    private static ConicData scratchMat3 = new ConicData();
    private static ConicData scratchMat4 = new ConicData();

    /**
     * Builds Mᵀ·this·M in scratchMat4, where M is the cross-product matrix of assignA. It then
     * adds a multiple of M through sqrtWith and reads the result into assignB and outAB through
     * decompose.
     */
    public void decomposeTriple(Vec assignA, Vec assignB, Vec outAB) {
        scratchMat3.setFromVecBlock(assignA);
        // scratchMat3 is rebuilt from assignA on every call, so the in-place rescale that sqrtWith
        // applies to it does not carry over to the next call.
        scratchMat4.copyFrom(scratchMat3).transpose().multiply(this).multiply(scratchMat3);
        scratchMat4.sqrtWith(scratchMat3);
        scratchMat4.decompose(assignB, outAB);
    }

    private static Vec scratchVecA = new Vec();
    private static Vec scratchVecB = new Vec();

    /**
     * Weights each matrix's vector from setFromConic by the other matrix's m00 entry before
     * subtracting, so both enter with the same m00 weight. For example, with m00 values 2 and 3,
     * this matrix's vector is multiplied by 3 and other's by 2.
     */
    public void solvePair(ConicData other, Vec outX, Vec outY) {
        scratchVecA.setFromConic(this).multiply(other.m00r, other.m00i);
        scratchVecB.setFromConic(other).multiply(m00r, m00i);
        scratchVecA.subtract(scratchVecB);
        // The difference has its z part halved and is then normalized before decomposeTriple uses
        // it as the line that cuts this conic.
        scratchVecA.zr /= 2.0;
        scratchVecA.zi /= 2.0;
        scratchVecA.normalize();
        decomposeTriple(scratchVecA, outX, outY);
    }

    /**
     * Static scratch for solveQuad, shared by all instances and not locked.
     */
    private static final Vec cubicCoeffs = new Vec();
    private static final Vec spareVec = new Vec();
    private static final Vec lineA2 = new Vec();
    private static final Vec lineA1 = new Vec();
    private static final Vec lineB1 = new Vec();
    private static final Vec lineB2 = new Vec();
    private static final Complex cubicA = new Complex();
    private static final Complex cubicB = new Complex();
    private static final Complex cubicC = new Complex();
    private static final Complex cubicD = new Complex();
    private static final Complex cubicRoot = new Complex();
    private static final ConicData pencilMat = new ConicData();

    /**
     * Intersects this with other through pencil members λ·this + other, where λ is taken from the
     * roots of a cubic. The cubic's coefficients are det(this), the two mixed determinants and
     * det(other). For each of the first two roots, invert and decompose split the pencil matrix
     * into two lines. Each line of the first pair, crossed with each line of the second pair,
     * gives one of the four normalized output points.
     */
    public void solveQuad(ConicData other, Vec outX1, Vec outY1, Vec outX2, Vec outY2) {
        cubicA.setDeterminant(this);
        cubicC.setMixedDeterminant(this, other);
        cubicB.setMixedDeterminant(other, this);
        cubicD.setDeterminant(other);
        // The cubic's roots stay in cubicCoeffs; the first- and second-root selectors then pick
        // the two values of λ that are used.
        cubicCoeffs.setCubicRoots(cubicA, cubicB, cubicC, cubicD);
        cubicRoot.setComponent(cubicCoeffs, Vec.firstRootSelector);
        // pencilMat is λ·this + other for the first root. The same steps with the second root fill
        // lineB1 and lineB2.
        pencilMat.copyFrom(this).multiplyComplex(cubicRoot).add(other);
        pencilMat.invert();
        pencilMat.decompose(lineA1, lineA2);
        cubicRoot.setComponent(cubicCoeffs, Vec.secondRootSelector);
        pencilMat.copyFrom(this).multiplyComplex(cubicRoot).add(other);
        pencilMat.invert();
        pencilMat.decompose(lineB1, lineB2);
        // The pairings are lineA1 with lineB1 for outX1, lineA2 with lineB1 for outY1, lineA1 with
        // lineB2 for outX2, and lineA2 with lineB2 for outY2.
        outX1.cross(lineA1, lineB1).normalize();
        outY1.cross(lineA2, lineB1).normalize();
        outX2.cross(lineA1, lineB2).normalize();
        outY2.cross(lineA2, lineB2).normalize();
    }

    // Combination tmp2 * (v^T tmp1 v) - tmp1 * (v^T tmp2 v), which vanishes at the point conj
    public ConicData conjugateBy(ConicData tmp1, ConicData tmp2, Vec conj) {
        // The _m values hold tmp2ᵀ·v, and rowR0/rowI0 then give the scalar vᵀ·tmp2·v. The _t
        // values and rowR1/rowI1 do the same for tmp1. All products are plain complex products,
        // with no conjugation of v.
        double _m00r = tmp2.m00r * conj.xr - tmp2.m00i * conj.xi + tmp2.m10r * conj.yr - tmp2.m10i * conj.yi + tmp2.m20r * conj.zr - tmp2.m20i * conj.zi;
        double _m10r = tmp2.m01r * conj.xr - tmp2.m01i * conj.xi + tmp2.m11r * conj.yr - tmp2.m11i * conj.yi + tmp2.m21r * conj.zr - tmp2.m21i * conj.zi;
        double _m20r = tmp2.m02r * conj.xr - tmp2.m02i * conj.xi + tmp2.m12r * conj.yr - tmp2.m12i * conj.yi + tmp2.m22r * conj.zr - tmp2.m22i * conj.zi;
        double _m00i = tmp2.m00r * conj.xi + tmp2.m00i * conj.xr + tmp2.m10r * conj.yi + tmp2.m10i * conj.yr + tmp2.m20r * conj.zi + tmp2.m20i * conj.zr;
        double _m10i = tmp2.m01r * conj.xi + tmp2.m01i * conj.xr + tmp2.m11r * conj.yi + tmp2.m11i * conj.yr + tmp2.m21r * conj.zi + tmp2.m21i * conj.zr;
        double _m20i = tmp2.m02r * conj.xi + tmp2.m02i * conj.xr + tmp2.m12r * conj.yi + tmp2.m12i * conj.yr + tmp2.m22r * conj.zi + tmp2.m22i * conj.zr;

        double rowR0 = conj.xr * _m00r - conj.xi * _m00i + conj.yr * _m10r - conj.yi * _m10i + conj.zr * _m20r - conj.zi * _m20i;
        double rowI0 = conj.xr * _m00i + conj.xi * _m00r + conj.yr * _m10i + conj.yi * _m10r + conj.zr * _m20i + conj.zi * _m20r;

        double _t00r = tmp1.m00r * conj.xr - tmp1.m00i * conj.xi + tmp1.m10r * conj.yr - tmp1.m10i * conj.yi + tmp1.m20r * conj.zr - tmp1.m20i * conj.zi;
        double _t10r = tmp1.m01r * conj.xr - tmp1.m01i * conj.xi + tmp1.m11r * conj.yr - tmp1.m11i * conj.yi + tmp1.m21r * conj.zr - tmp1.m21i * conj.zi;
        double _t20r = tmp1.m02r * conj.xr - tmp1.m02i * conj.xi + tmp1.m12r * conj.yr - tmp1.m12i * conj.yi + tmp1.m22r * conj.zr - tmp1.m22i * conj.zi;
        double _t00i = tmp1.m00r * conj.xi + tmp1.m00i * conj.xr + tmp1.m10r * conj.yi + tmp1.m10i * conj.yr + tmp1.m20r * conj.zi + tmp1.m20i * conj.zr;
        double _t10i = tmp1.m01r * conj.xi + tmp1.m01i * conj.xr + tmp1.m11r * conj.yi + tmp1.m11i * conj.yr + tmp1.m21r * conj.zi + tmp1.m21i * conj.zr;
        double _t20i = tmp1.m02r * conj.xi + tmp1.m02i * conj.xr + tmp1.m12r * conj.yi + tmp1.m12i * conj.yr + tmp1.m22r * conj.zi + tmp1.m22i * conj.zr;

        double rowR1 = conj.xr * _t00r - conj.xi * _t00i + conj.yr * _t10r - conj.yi * _t10i + conj.zr * _t20r - conj.zi * _t20i;
        double rowI1 = conj.xr * _t00i + conj.xi * _t00r + conj.yr * _t10i + conj.yi * _t10r + conj.zr * _t20i + conj.zi * _t20r;

        // For example, if the values at v are 2 for tmp1 and 5 for tmp2, the result is 2·tmp2 −
        // 5·tmp1. Each real part is stored before its imaginary part is computed from tmp1 and
        // tmp2, so this must be a third object and not tmp1 or tmp2.
        m00r = tmp2.m00r * rowR1 - tmp2.m00i * rowI1 - tmp1.m00r * rowR0 + tmp1.m00i * rowI0;
        m00i = tmp2.m00r * rowI1 + tmp2.m00i * rowR1 - tmp1.m00r * rowI0 - tmp1.m00i * rowR0;
        m10r = tmp2.m10r * rowR1 - tmp2.m10i * rowI1 - tmp1.m10r * rowR0 + tmp1.m10i * rowI0;
        m10i = tmp2.m10r * rowI1 + tmp2.m10i * rowR1 - tmp1.m10r * rowI0 - tmp1.m10i * rowR0;
        m20r = tmp2.m20r * rowR1 - tmp2.m20i * rowI1 - tmp1.m20r * rowR0 + tmp1.m20i * rowI0;
        m20i = tmp2.m20r * rowI1 + tmp2.m20i * rowR1 - tmp1.m20r * rowI0 - tmp1.m20i * rowR0;
        m01r = tmp2.m01r * rowR1 - tmp2.m01i * rowI1 - tmp1.m01r * rowR0 + tmp1.m01i * rowI0;
        m01i = tmp2.m01r * rowI1 + tmp2.m01i * rowR1 - tmp1.m01r * rowI0 - tmp1.m01i * rowR0;
        m11r = tmp2.m11r * rowR1 - tmp2.m11i * rowI1 - tmp1.m11r * rowR0 + tmp1.m11i * rowI0;
        m11i = tmp2.m11r * rowI1 + tmp2.m11i * rowR1 - tmp1.m11r * rowI0 - tmp1.m11i * rowR0;
        m21r = tmp2.m21r * rowR1 - tmp2.m21i * rowI1 - tmp1.m21r * rowR0 + tmp1.m21i * rowI0;
        m21i = tmp2.m21r * rowI1 + tmp2.m21i * rowR1 - tmp1.m21r * rowI0 - tmp1.m21i * rowR0;
        m02r = tmp2.m02r * rowR1 - tmp2.m02i * rowI1 - tmp1.m02r * rowR0 + tmp1.m02i * rowI0;
        m02i = tmp2.m02r * rowI1 + tmp2.m02i * rowR1 - tmp1.m02r * rowI0 - tmp1.m02i * rowR0;
        m12r = tmp2.m12r * rowR1 - tmp2.m12i * rowI1 - tmp1.m12r * rowR0 + tmp1.m12i * rowI0;
        m12i = tmp2.m12r * rowI1 + tmp2.m12i * rowR1 - tmp1.m12r * rowI0 - tmp1.m12i * rowR0;
        m22r = tmp2.m22r * rowR1 - tmp2.m22i * rowI1 - tmp1.m22r * rowR0 + tmp1.m22i * rowI0;
        m22i = tmp2.m22r * rowI1 + tmp2.m22i * rowR1 - tmp1.m22r * rowI0 - tmp1.m22i * rowR0;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Multiplies every entry by c. Each new real part waits in nr until the imaginary part is
     * computed from the old values. For example, 1 + 2i times i gives −2 + i.
     */
    public ConicData multiplyComplex(de.telnetec.math.Complex c) {
        double nr, ni;
        nr = m00r * c.re - m00i * c.im;
        ni = m00r * c.im + m00i * c.re;
        m00r = nr; m00i = ni;
        nr = m10r * c.re - m10i * c.im;
        ni = m10r * c.im + m10i * c.re;
        m10r = nr; m10i = ni;
        nr = m20r * c.re - m20i * c.im;
        ni = m20r * c.im + m20i * c.re;
        m20r = nr; m20i = ni;
        nr = m01r * c.re - m01i * c.im;
        ni = m01r * c.im + m01i * c.re;
        m01r = nr; m01i = ni;
        nr = m11r * c.re - m11i * c.im;
        ni = m11r * c.im + m11i * c.re;
        m11r = nr; m11i = ni;
        nr = m21r * c.re - m21i * c.im;
        ni = m21r * c.im + m21i * c.re;
        m21r = nr; m21i = ni;
        nr = m02r * c.re - m02i * c.im;
        ni = m02r * c.im + m02i * c.re;
        m02r = nr; m02i = ni;
        nr = m12r * c.re - m12i * c.im;
        ni = m12r * c.im + m12i * c.re;
        m12r = nr; m12i = ni;
        nr = m22r * c.re - m22i * c.im;
        ni = m22r * c.im + m22i * c.re;
        m22r = nr; m22i = ni;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Does the same as multiplyComplex, with the factor given as two doubles; sqrtWith uses it
     * that way to avoid building a Complex.
     */
    public ConicData multiplyByComplex(double cr, double ci) {
        double nr, ni;
        nr = m00r * cr - m00i * ci;
        ni = m00r * ci + m00i * cr;
        m00r = nr; m00i = ni;
        nr = m10r * cr - m10i * ci;
        ni = m10r * ci + m10i * cr;
        m10r = nr; m10i = ni;
        nr = m20r * cr - m20i * ci;
        ni = m20r * ci + m20i * cr;
        m20r = nr; m20i = ni;
        nr = m01r * cr - m01i * ci;
        ni = m01r * ci + m01i * cr;
        m01r = nr; m01i = ni;
        nr = m11r * cr - m11i * ci;
        ni = m11r * ci + m11i * cr;
        m11r = nr; m11i = ni;
        nr = m21r * cr - m21i * ci;
        ni = m21r * ci + m21i * cr;
        m21r = nr; m21i = ni;
        nr = m02r * cr - m02i * ci;
        ni = m02r * ci + m02i * cr;
        m02r = nr; m02i = ni;
        nr = m12r * cr - m12i * ci;
        ni = m12r * ci + m12i * cr;
        m12r = nr; m12i = ni;
        nr = m22r * cr - m22i * ci;
        ni = m22r * ci + m22i * cr;
        m22r = nr; m22i = ni;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Multiplies all eighteen parts by the real factor d, so both parts of each entry scale
     * together.
     */
    public ConicData scale(double d) {
        m00r *= d; m10r *= d; m20r *= d;
        m01r *= d; m11r *= d; m21r *= d;
        m02r *= d; m12r *= d; m22r *= d;
        m00i *= d; m10i *= d; m20i *= d;
        m01i *= d; m11i *= d; m21i *= d;
        m02i *= d; m12i *= d; m22i *= d;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Prints row by row, each entry as re+i*im. A non-zero state gives the same text with "
     * invalid" at the end.
     */
    public String toString() {
        if (state == 0) {
            return "[[" + m00r + "+i*" + m00i + " , " + m01r + "+i*" + m01i + " , " + m02r + "+i*" + m02i + "]\n"
                    + " [" + m10r + "+i*" + m10i + " , " + m11r + "+i*" + m11i + " , " + m12r + "+i*" + m12i + "]\n"
                    + " [" + m20r + "+i*" + m20i + " , " + m21r + "+i*" + m21i + " , " + m22r + "+i*" + m22i + "]]";
        }
        return "[[" + m00r + "+i*" + m00i + " , " + m01r + "+i*" + m01i + " , " + m02r + "+i*" + m02i + "]\n"
                + " [" + m10r + "+i*" + m10i + " , " + m11r + "+i*" + m11i + " , " + m12r + "+i*" + m12i + "]\n"
                + " [" + m20r + "+i*" + m20i + " , " + m21r + "+i*" + m21i + " , " + m22r + "+i*" + m22i + "]] invalid";
    }

    /**
     * getValue and toText return this fixed "[]" text instead of the entries.
     */
    public String emptyLabel() {
        return "[]";
    }

    @Override
    public String getValue() {
        return emptyLabel();
    }

    /**
     * Returns the fresh copy made by next, not this object.
     */
    public Value self() {
        return (ConicData) next();
    }

    public ObjectStack newInstance() {
        return new ConicData();
    }

    /**
     * Returns a new all-zero matrix from newInstance; none of this matrix's entries are carried
     * over, unlike next.
     */
    public ObjectStack copy() {
        return newInstance();
    }

    /**
     * Creates a new matrix and copies this one into it through link, which calls copyFrom.
     */
    public Node2 next() {
        Node2 node = new ConicData();
        node.link(this);
        return node;
    }

    public void unlink() {
    }

    /** The names Layer2 uses: the cross-product matrix, transpose, multiply, conjugateBy, decomposeTriple. */
    public ConicData setFromVector(Vec v) {
        return setFromVecBlock(v);
    }

    /**
     * Returns the transpose without conjugation, changing this in place.
     */
    public ConicData adjoint() {
        return transpose();
    }

    public ConicData mul(ConicData other) {
        return multiply(other);
    }

    public ConicData setCombination(ConicData a, ConicData b, Vec v) {
        return conjugateBy(a, b, v);
    }

    public void intersect(Vec line, Vec a, Vec b) {
        decomposeTriple(line, a, b);
    }

    /** intersect, under the name ConicPrincipleDirs uses: the two points where line meets this conic. */
    public void computeFrom(Vec line, Vec a, Vec b) {
        intersect(line, a, b);
    }

    /** The state flags, under the name the circle algorithms set them by. */
    public ConicData setFlags(int flags) {
        state = flags;
        return this;
    }

    /** copyFrom, under the name Compass uses */
    public ConicData setTo(ConicData other) {
        return copyFrom(other);
    }

    /** setToAdjugate, under the name ConicFoci and ConicInSquare turn a line conic into a point conic by */
    public ConicData scaleBy(ConicData src) {
        return setToAdjugate(src);
    }

    /** setFromVecBlock and sqrtWith, under the names LineByFixedAngle splits a line pair by */
    public ConicData setCrossMatrix(Vec v) {
        return setFromVecBlock(v);
    }

    public ConicData reduceWith(ConicData other) {
        return sqrtWith(other);
    }

    /** The line pair a·bᵀ (applyVecTo), under the name LocusConic uses. */
    public ConicData setComplexProduct(Vec a, Vec b) {
        return applyVecTo(a, b);
    }

    /**
     * Delegates to multiplyComplex, so a Complex factor and a pair of doubles behave the same.
     */
    public ConicData multiplyByComplex(Complex c) {
        return multiplyComplex(c);
    }

    /** Adds c·I, the counterpart of subtractComplex. */
    public ConicData add(Complex c) {
        m00r += c.re; m11r += c.re; m22r += c.re;
        m00i += c.im; m11i += c.im; m22i += c.im;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Does nothing.
     */
    public void refresh() {
    }

    @Override
    public int getPrecedence() {
        return 5;
    }

    /**
     * Requires an exact match with IDENTITY in both entries and state. For example, a diagonal
     * entry of 1.0000000001 or a state of 1 returns false. Mutators call it to refresh
     * cachedIdentity.
     */
    public boolean isIdentity() {
        return equalsExact(IDENTITY);
    }

    public boolean isCacheable() {
        return false;
    }

    /** toVector, under the names the map functions give it */
    public ListValue resolve() {
        return toVector();
    }

    public ListValue toValue() {
        return toVector();
    }

    /**
     * The three inner lists are the matrix's columns, not its rows. The first holds m00, m10 and
     * m20, so entry m10 is the second element of the first list. Each element is a new Complex.
     */
    public ListValue toVector() {
        ListValue result = new ListValue();
        // Each column is itself a ListValue, held through an ArrayList variable.
        ArrayList row0 = new ListValue();
        Complex e00 = new Complex(m00r, m00i);
        Complex e10 = new Complex(m10r, m10i);
        Complex e20 = new Complex(m20r, m20i);
        row0.add(e00); row0.add(e10); row0.add(e20);
        result.add(row0);

        ArrayList row1 = new ListValue();
        Complex e01 = new Complex(m01r, m01i);
        Complex e11 = new Complex(m11r, m11i);
        Complex e21 = new Complex(m21r, m21i);
        row1.add(e01); row1.add(e11); row1.add(e21);
        result.add(row1);

        ArrayList row2 = new ListValue();
        Complex e02 = new Complex(m02r, m02i);
        Complex e12 = new Complex(m12r, m12i);
        Complex e22 = new Complex(m22r, m22i);
        row2.add(e02); row2.add(e12); row2.add(e22);
        result.add(row2);
        return result;
    }

    public boolean lessThan(Value other) {
        return false;
    }

    /**
     * Returns false only when all eighteen parts lie strictly within 1e-10 of zero, as after
     * setInvalid or setZero; state is not consulted.
     */
    public boolean isValid() {
        return !isZero2();
    }

    /**
     * Returns false whatever the entries; isEmpty returns true whatever the entries.
     */
    public boolean isZero() {
        return false;
    }

    public boolean isEmpty() {
        return true;
    }

    /**
     * Ignores the Formatter and returns getValue's "[]".
     */
    public String toText(Formatter locale) {
        return getValue();
    }

    /**
     * Returns this object itself, not a copy.
     */
    public Value copy3() {
        return this;
    }

    /**
     * Leaves collector unchanged.
     */
    public void assignTo(Vec collector) {
    }

    private static final Vec scratchVec2 = new Vec();
    private static final Complex scratchComplex2 = new Complex();
    private static final ConicData spareMat = new ConicData();

    /**
     * Writes the three roots of a cubic into outX, outY and outO through the first, second and
     * third root selectors. The cubic's coefficients are −1, the trace, the mixed determinant of
     * NEG_ONE with this, and the determinant. The −1 and the trace match the λ³ and λ²
     * coefficients of det(M − λ·I).
     */
    public void decomposeToVecs(Complex outX, Complex outY, Complex outO) {
        // rootR receives the determinant's real part from computeDetImag, and rootI its imaginary
        // part from computeDetReal.
        double rootR = computeDetImag();
        double rootI = computeDetReal();
        // scratchComplex2 and scratchVec2 are shared statics and are rewritten on every call.
        scratchComplex2.setMixedDeterminant(NEG_ONE, this);
        double traceR = traceReal();
        double traceI = traceImag();
        scratchVec2.setCubicRoots(-1.0, 0.0, traceR, traceI, scratchComplex2.re, scratchComplex2.im, rootR, rootI);
        outX.setComponent(scratchVec2, Vec.firstRootSelector);
        outY.setComponent(scratchVec2, Vec.secondRootSelector);
        outO.setComponent(scratchVec2, Vec.thirdRootSelector);
    }

    /**
     * Returns the real part of the determinant by the rule of Sarrus. Each of the six products abc
     * contributes ar·br·cr − ai·bi·cr − ai·br·ci − ar·bi·ci, with its Sarrus sign. For example,
     * diag(2, 3, 4) gives 24.
     */
    public double computeDetImag() {
        return m00r * m11r * m22r - m00i * m11i * m22r - m00i * m11r * m22i - m00r * m11i * m22i
                + m20r * m01r * m12r - m20i * m01i * m12r - m20i * m01r * m12i - m20r * m01i * m12i
                + m10r * m21r * m02r - m10i * m21i * m02r - m10i * m21r * m02i - m10r * m21i * m02i
                - m00r * m21r * m12r + m00i * m21i * m12r + m00i * m21r * m12i + m00r * m21i * m12i
                - m20r * m11r * m02r + m20i * m11i * m02r + m20i * m11r * m02i + m20r * m11i * m02i
                - m10r * m01r * m22r + m10i * m01i * m22r + m10i * m01r * m22i + m10r * m01i * m22i;
    }

    /**
     * Returns the imaginary part of the same determinant: each product contributes −ai·bi·ci +
     * ai·br·cr + ar·br·ci + ar·bi·cr. A real matrix gives 0.
     */
    public double computeDetReal() {
        return -m00i * m11i * m22i + m00i * m11r * m22r + m00r * m11r * m22i + m00r * m11i * m22r
                - m20i * m01i * m12i + m20i * m01r * m12r + m20r * m01r * m12i + m20r * m01i * m12r
                - m10i * m21i * m02i + m10i * m21r * m02r + m10r * m21r * m02i + m10r * m21i * m02r
                + m00i * m21i * m12i - m00i * m21r * m12r - m00r * m21r * m12i - m00r * m21i * m12r
                + m20i * m11i * m02i - m20i * m11r * m02r - m20r * m11r * m02i - m20r * m11i * m02r
                + m10i * m01i * m22i - m10i * m01r * m22r - m10r * m01r * m22i - m10r * m01i * m22r;
    }

    /**
     * traceReal and traceImag sum the three diagonal parts, giving the trace as a complex pair.
     */
    public double traceReal() {
        return m00r + m11r + m22r;
    }

    public double traceImag() {
        return m00i + m11i + m22i;
    }

    /**
     * Negates entries (0,1), (1,0), (1,2) and (2,1), which equals D·M·D with D = diag(1, −1, 1).
     * That product is the identity only when M is, so cachedIdentity needs no refresh.
     */
    public ConicData negateLower() {
        m10r *= -1.0; m10i *= -1.0;
        m01r *= -1.0; m01i *= -1.0;
        m21r *= -1.0; m21i *= -1.0;
        m12r *= -1.0; m12i *= -1.0;
        return this;
    }

    /**
     * Clears state, then multiplies every entry by a complex factor that scratchComplex prepares
     * from this matrix. The multiplication is skipped when scratchComplex.d_2() is true.
     */
    public ConicData normalize() {
        state = 0;
        scratchComplex.l(this);
        if (!scratchComplex.d_2()) {
            scratchComplex.c_4();
            multiplyComplex(scratchComplex);
        }
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Works like normalize, but marks the matrix invalid through setInvalid and returns false in
     * two cases: when flag is non-zero, or when scratchComplex's squared modulus is below 1e-18.
     */
    public boolean tryNormalize(int flag) {
        state = 0;
        synchronized (scratchComplex) {
            scratchComplex.l(this);
            // For example, flag 1 fails even for a well-scaled matrix. The shared scratchComplex
            // stays locked from filling to use.
            if (flag != 0 || scratchComplex.re * scratchComplex.re + scratchComplex.im * scratchComplex.im < 1e-18) {
                setInvalid();
                cachedIdentity = isIdentity();
                return false;
            }
            scratchComplex.c_4();
            multiplyComplex(scratchComplex);
        }
        cachedIdentity = isIdentity();
        return true;
    }

    /**
     * Tests the leading 2×2 minor m00·m11 − m10·m01: true when its imaginary part lies within
     * 1e-10 of zero and its real part is positive. For example, diag(2, 3, ·) gives 6 and true,
     * and diag(2, −3, ·) gives false.
     */
    public boolean isPositiveReal() {
        double detR = m00r * m11r - m00i * m11i - (m10r * m01r - m10i * m01i);
        double detI = m00r * m11i + m00i * m11r - (m10r * m01i + m10i * m01r);
        return detI < 1e-10 && detI > -1e-10 && detR > 0.0;
    }

    /**
     * Checks only the nine imaginary parts and returns true when each lies strictly within 1e-6 of
     * zero, whatever the real parts. Any real matrix gives true.
     */
    public boolean isNearZeroCoarse() {
        return m00i > -1e-06 && m00i < 1e-06
                && m10i > -1e-06 && m10i < 1e-06
                && m20i > -1e-06 && m20i < 1e-06
                && m01i > -1e-06 && m01i < 1e-06
                && m11i > -1e-06 && m11i < 1e-06
                && m21i > -1e-06 && m21i < 1e-06
                && m02i > -1e-06 && m02i < 1e-06
                && m12i > -1e-06 && m12i < 1e-06
                && m22i > -1e-06 && m22i < 1e-06;
    }

    /**
     * Returns true when all eighteen parts lie strictly within 1e-10 of zero. A part of exactly
     * 1e-10 makes it false.
     */
    public boolean isZero2() {
        return m00i > -1e-10 && m00i < 1e-10
                && m10i > -1e-10 && m10i < 1e-10
                && m20i > -1e-10 && m20i < 1e-10
                && m01i > -1e-10 && m01i < 1e-10
                && m11i > -1e-10 && m11i < 1e-10
                && m21i > -1e-10 && m21i < 1e-10
                && m02i > -1e-10 && m02i < 1e-10
                && m12i > -1e-10 && m12i < 1e-10
                && m22i > -1e-10 && m22i < 1e-10
                && m00r > -1e-10 && m00r < 1e-10
                && m10r > -1e-10 && m10r < 1e-10
                && m20r > -1e-10 && m20r < 1e-10
                && m01r > -1e-10 && m01r < 1e-10
                && m11r > -1e-10 && m11r < 1e-10
                && m21r > -1e-10 && m21r < 1e-10
                && m02r > -1e-10 && m02r < 1e-10
                && m12r > -1e-10 && m12r < 1e-10
                && m22r > -1e-10 && m22r < 1e-10;
    }

    /**
     * Returns true when either part lies outside [−1e-10, 1e-10], so a value of exactly 1e-10
     * counts as zero. decompose uses it to find its pivot entry.
     */
    public static final boolean isNonZeroPair(double real, double imag) {
        return real > 1e-10 || real < -1e-10 || imag > 1e-10 || imag < -1e-10;
    }

    private static Complex probeA = new Complex();
    private static Complex probeB = new Complex();
    private static Complex probeC = new Complex();
    private static Vec probeVec = new Vec();

    /**
     * Each round draws two random vectors v1 and v2 and compares quadraticForm(this,
     * v1)·quadraticForm(other, v2) with quadraticForm(other, v1)·quadraticForm(this, v2). The two
     * products agree when the two matrices' values keep one ratio at v1 and at v2. Both rounds
     * must pass isAlmostZero. The four shared probes are locked in one fixed order.
     */
    public boolean commutesWith(ConicData other) {
        synchronized (probeVec) {
            synchronized (probeA) {
                synchronized (probeB) {
                    synchronized (probeC) {
                        probeVec.randomize();
                        probeA.quadraticForm(this, probeVec);
                        probeB.quadraticForm(other, probeVec);
                        probeVec.randomize();
                        probeC.quadraticForm(this, probeVec);
                        // probeB must take this product before probeC is reused for
                        // quadraticForm(other, v2), so the order of these calls matters.
                        probeB.multiply(probeC);
                        probeC.quadraticForm(other, probeVec);
                        probeA.multiply(probeC).subtract(probeB);
                        if (!probeA.isAlmostZero()) return false;
                        probeVec.randomize();
                        probeA.quadraticForm(this, probeVec);
                        probeB.quadraticForm(other, probeVec);
                        probeVec.randomize();
                        probeC.quadraticForm(this, probeVec);
                        probeB.multiply(probeC);
                        probeC.quadraticForm(other, probeVec);
                        probeA.multiply(probeC).subtract(probeB);
                        if (!probeA.isAlmostZero()) return false;
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Writes the cofactor matrix of src, which is the transpose of its adjugate and equals the
     * adjugate when src is symmetric. For example, diag(2, 3, 4) gives diag(12, 8, 6).
     */
    public ConicData setToAdjugate(ConicData src) {
        double r00 = src.m11r * src.m22r - src.m11i * src.m22i - src.m21r * src.m12r + src.m21i * src.m12i;
        double i00 = src.m11r * src.m22i + src.m11i * src.m22r - src.m21r * src.m12i - src.m21i * src.m12r;
        double r01 = src.m21r * src.m02r - src.m21i * src.m02i - src.m01r * src.m22r + src.m01i * src.m22i;
        double i01 = src.m21r * src.m02i + src.m21i * src.m02r - src.m01r * src.m22i - src.m01i * src.m22r;
        double r02 = src.m01r * src.m12r - src.m01i * src.m12i - src.m11r * src.m02r + src.m11i * src.m02i;
        double i02 = src.m01r * src.m12i + src.m01i * src.m12r - src.m11r * src.m02i - src.m11i * src.m02r;
        double r10 = src.m12r * src.m20r - src.m12i * src.m20i - src.m22r * src.m10r + src.m22i * src.m10i;
        double i10 = src.m12r * src.m20i + src.m12i * src.m20r - src.m22r * src.m10i - src.m22i * src.m10r;
        double r11 = src.m22r * src.m00r - src.m22i * src.m00i - src.m02r * src.m20r + src.m02i * src.m20i;
        double i11 = src.m22r * src.m00i + src.m22i * src.m00r - src.m02r * src.m20i - src.m02i * src.m20r;
        double r12 = src.m02r * src.m10r - src.m02i * src.m10i - src.m12r * src.m00r + src.m12i * src.m00i;
        double i12 = src.m02r * src.m10i + src.m02i * src.m10r - src.m12r * src.m00i - src.m12i * src.m00r;
        double r20 = src.m10r * src.m21r - src.m10i * src.m21i - src.m20r * src.m11r + src.m20i * src.m11i;
        double i20 = src.m10r * src.m21i + src.m10i * src.m21r - src.m20r * src.m11i - src.m20i * src.m11r;
        double r21 = src.m20r * src.m01r - src.m20i * src.m01i - src.m00r * src.m21r + src.m00i * src.m21i;
        double i21 = src.m20r * src.m01i + src.m20i * src.m01r - src.m00r * src.m21i - src.m00i * src.m21r;
        double r22 = src.m00r * src.m11r - src.m00i * src.m11i - src.m10r * src.m01r + src.m10i * src.m01i;
        double i22 = src.m00r * src.m11i + src.m00i * src.m11r - src.m10r * src.m01i - src.m10i * src.m01r;
        // Every cofactor was read into a local first, so src may be this. Each value computed for
        // slot (i, j) is stored at (j, i).
        m00r = r00; m00i = i00;
        m10r = r01; m10i = i01;
        m20r = r02; m20i = i02;
        m01r = r10; m01i = i10;
        m11r = r11; m11i = i11;
        m21r = r12; m21i = i12;
        m02r = r20; m02i = i20;
        m12r = r21; m12i = i21;
        m22r = r22; m22i = i22;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * Moves each off-diagonal entry to its mirror slot, which gives the same result as transpose.
     */
    public ConicData swapBlocks() {
        double r02 = m01r, i02 = m01i;
        double r03 = m02r, i03 = m02i;
        double r12 = m10r, i12 = m10i;
        double r13 = m12r, i13 = m12i;
        double r22 = m20r, i22 = m20i;
        double r23 = m21r, i23 = m21i;
        m10r = r02; m10i = i02;
        m20r = r03; m20i = i03;
        m01r = r12; m01i = i12;
        m21r = r13; m21i = i13;
        m02r = r22; m02i = i22;
        m12r = r23; m12i = i23;
        cachedIdentity = isIdentity();
        return this;
    }

    private static final ConicData spareMat2 = new ConicData();
    private static Complex testA = new Complex();
    private static Complex testB = new Complex();

    /**
     * Builds a complex quotient in testA from this matrix and divides it twice by the determinant.
     */
    public boolean isNegativeDefinite() {
        testA.k(this);
        testB.a_8(testA);
        testA.multiply(testB).multiply(testB);
        testB.setDeterminant(this);
        testA.divide(testB).divide(testB);
        // Returns true only when the quotient passes isReal and is negative. A zero determinant
        // makes the divisions decide the outcome.
        return testA.isReal() && testA.re < 0.0;
    }

    /* the names the transformations use */
    public static final ConicData ZERO = new ConicData();

    /**
     * set, assign and assignTo(ConicData) all delegate to copyFrom, entries and state alike.
     */
    public ConicData set(ConicData other) {
        return copyFrom(other);
    }

    public ConicData assign(ConicData other) {
        return copyFrom(other);
    }

    public ConicData assignTo(ConicData other) {
        return copyFrom(other);
    }

    /**
     * vX, vY and vO become rows 0, 1 and 2: the transpose of assignTo(vX, vY, vO).
     */
    public ConicData setFromPoints(Vec vX, Vec vY, Vec vO) {
        return assignTo(vX, vY, vO).transpose();
    }

    /**
     * The two points where the line meets this conic, as decomposeTriple splits them.
     */
    public void mapPoints(Vec line, Vec a, Vec b) {
        decomposeTriple(line, a, b);
    }

    /**
     * Adds other's entries, e.g. a translation row to a scaled identity.
     */
    public ConicData compose(ConicData other) {
        return add(other);
    }

    /**
     * Whether the map turns the plane over: the real part of the determinant (computeDetImag) has
     * the opposite sign of m22.
     */
    public boolean isOrientationReversing() {
        return computeDetImag() * m22r < 0.0;
    }

    /**
     * The line pair l·mᵀ, the same outer product as applyVecTo.
     */
    public ConicData fromLines(Vec l, Vec m) {
        return applyVecTo(l, m);
    }

    /**
     * Replaces the matrix by its symmetric part (this + thisᵀ) / 2.
     */
    public ConicData symmetrize() {
        // For example, m01 = 1 and m10 = 3 both become 2, whereas doubleInPlace stores their sum
        // of 4.
        double r, i;
        r = (m01r + m10r) / 2.0; i = (m01i + m10i) / 2.0;
        m01r = r; m10r = r; m01i = i; m10i = i;
        r = (m02r + m20r) / 2.0; i = (m02i + m20i) / 2.0;
        m02r = r; m20r = r; m02i = i; m20i = i;
        r = (m12r + m21r) / 2.0; i = (m12i + m21i) / 2.0;
        m12r = r; m21r = r; m12i = i; m21i = i;
        cachedIdentity = isIdentity();
        return this;
    }

    /**
     * setFromVecDiag, under the name TrRotationLL gives it: the diagonal matrix of the fourth
     * point's weights, whose adjugate then scales the columns of the frame's matrix.
     */
    public ConicData scaleColumns(Vec v) {
        return setFromVecDiag(v);
    }
}
