package de.telnetec.math;

import app.ui.ConicData;
import app.ui.Formatter;
import app.ui.ListValue;
import app.ui.Node2;
import app.ui.ObjectStack;
import app.ui.Value;

/**
 * A mutable complex number re + i*im; also the script language's number value (type 2). Most
 * operations store their result in this object and return it, so calls can be chained. flag is
 * nonzero for an invalid result.
 */
public class Complex implements Value, Node2, ObjectStack {

    public double re;
    public double im;
    public int flag;
    /** the kind of quantity, see setUnit */
    public int unit;

    /**
     * Shared instances with public fields: never change them.
     */
    public static final Complex ZERO = new Complex(0.0, 0.0);
    public static final Complex ONE = new Complex(1.0, 0.0);
    public static final Complex MINUS_ONE = new Complex(-1.0, 0.0);
    /** The colour index TextElement2.setAppearance gives every text. */
    public static final Complex DEFAULT = ZERO;

    /**
     * An absolute bound in isAlmostZero and isReal, but a relative one above 1 in normalize.
     */
    private static final double EPS = 1e-10;

    public Complex() {
    }

    public Complex(double re) {
        this.re = re;
    }

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public Complex(Complex c) {
        assign(c);
    }

    public Complex assign(Complex c) {
        re = c.re;
        im = c.im;
        // assign copies the flag, whereas set clears it.
        flag = c.flag;
        return this;
    }

    /** Other names of assign that callers use. */
    public Complex set(Complex c) {
        return assign(c);
    }

    public Complex copyFrom(Complex c) {
        return assign(c);
    }

    public Complex a_8(Complex c) {
        return assign(c);
    }

    public Complex set(double re, double im) {
        this.re = re;
        this.im = im;
        // A freshly set value is always valid.
        flag = 0;
        return this;
    }

    public Complex set(double re) {
        return set(re, 0.0);
    }

    public Complex setReal(double re) {
        return set(re);
    }

    public Complex add(Complex c) {
        // add and subtract keep the flag as it is.
        re += c.re;
        im += c.im;
        return this;
    }

    public Complex setSum(Complex a, Complex b) {
        return set(a.re + b.re, a.im + b.im);
    }

    public Complex add(double d) {
        re += d;
        return this;
    }

    public Complex subtract(Complex c) {
        re -= c.re;
        im -= c.im;
        return this;
    }

    public Complex multiply(Complex c) {
        return multiply(c.re, c.im);
    }

    public Complex multiply(double r, double i) {
        // t holds the new real part so that the old one is still available for the imaginary part.
        double t = re * r - im * i;
        im = re * i + im * r;
        re = t;
        return this;
    }

    /** Other names of set, multiply and subtract with the two parts that ArcElement uses. */
    public Complex assign(double re, double im) {
        return set(re, im);
    }

    public Complex mulValue(double r, double i) {
        return multiply(r, i);
    }

    public Complex subValue(double r, double i) {
        re -= r;
        im -= i;
        return this;
    }

    /**
     * Division by zero gives infinite or NaN parts.
     */
    public Complex divide(Complex c) {
        // Multiplies by the conjugate over |c|^2. Dividing 1+2i by 1+i gives 1.5+0.5i.
        double d = c.re * c.re + c.im * c.im;
        return multiply(c.re / d, -c.im / d);
    }

    public Complex negate() {
        re = -re;
        im = -im;
        return this;
    }

    public Complex conjugate() {
        im = -im;
        return this;
    }

    public Complex scale(double d) {
        re *= d;
        im *= d;
        return this;
    }

    /**
     * The orientation of the points a, b, c: det(a, b, c) times their z parts, so that the real
     * part of a real triangle is positive when it runs counterclockwise, at any scale of the
     * points.
     */
    public Complex computeOrientation(Vec a, Vec b, Vec c) {
        return determinant(a, b, c).multiply(a.zr, a.zi).multiply(b.zr, b.zi).multiply(c.zr, c.zi);
    }

    /** 1 / this. */
    public Complex invert() {
        // The quotient is formed in a new number, so ONE is not changed. The flag ends up cleared.
        return assign(new Complex(ONE).divide(this));
    }

    /** add, under the name Area sums its terms by */
    public Complex accumulate(Complex c) {
        return add(c);
    }

    /** Divides by k. */
    public Complex rescale(int k) {
        // k = 0 gives infinite or NaN parts.
        return scale(1.0 / k);
    }

    /**
     * Brings the real part, an angle, into [0, 2 pi).
     */
    public Complex normalizeAngle() {
        // floor keeps the result non-negative for negative angles: -pi/2 becomes 3pi/2.
        re -= 2 * Math.PI * Math.floor(re / (2 * Math.PI));
        return this;
    }

    /** normalizeAngle, under the name PolygonMPForPP uses */
    public Complex wrap() {
        return normalizeAngle();
    }

    /** The text the algorithms append to their definitions (toString). */
    public String serialize() {
        return toString();
    }

    public String toDefinitionString() {
        return toString();
    }

    /**
     * The real part a1 b1 - a2 b2 of the product of the complex numbers a1 + i a2 and b1 + i b2,
     * whose parts are themselves complex (the x and y of two points).
     */
    public Complex productReal(Complex a1, Complex a2, Complex b1, Complex b2) {
        // a2 b2 is formed in a new number so that a2 is not changed.
        return set(a1).multiply(b1).subtract(new Complex(a2).multiply(b2));
    }

    /** The imaginary part a1 b2 + a2 b1 of that product. */
    public Complex productImag(Complex a1, Complex a2, Complex b1, Complex b2) {
        return set(a1).multiply(b2).add(new Complex(a2).multiply(b1));
    }

    // section: numbers of a conic m, under the names Area reads them by

    /** det(m). */
    public Complex setFrom(ConicData m) {
        return setDeterminant(m);
    }

    /** det(adj m) = det(m)^2, the determinant of the dual conic. */
    public Complex setFromInverse(ConicData m) {
        return setDeterminant(new ConicData().setToAdjugate(m));
    }

    /** The product of the diagonal entries. */
    public Complex setFromDiagonal(ConicData m) {
        return set(m.m00r, m.m00i).multiply(m.m11r, m.m11i).multiply(m.m22r, m.m22i);
    }

    /** The trace. */
    public Complex setFromTrace(ConicData m) {
        return set(m.m00r + m.m11r + m.m22r, m.m00i + m.m11i + m.m22i);
    }

    /**
     * pi times the product of the semi-axes of the ellipse m, its area: pi (-det m) / d^(3/2), d
     * the minor of the quadratic part. x^2 + y^2 - 4 gives 4 pi at any scale of the matrix.
     */
    public Complex setProduct(ConicData m) {
        // d = m00 m11 - m01 m10.
        Complex d = new Complex(m.m00r, m.m00i).multiply(m.m11r, m.m11i)
                .subtract(new Complex(m.m01r, m.m01i).multiply(m.m10r, m.m10i));
        // root = d^(3/2).
        Complex root = new Complex(d).sqrt().multiply(d);
        return setDeterminant(m).negate().divide(root).scale(Math.PI);
    }

    public double abs() {
        // hypot keeps the squares from overflowing.
        return Math.hypot(re, im);
    }

    public double absSquared() {
        return re * re + im * im;
    }

    /**
     * The principal root: the real part is never negative, and a negative real number gets a
     * positive imaginary root, so sqrt(-4) = 2i.
     */
    public Complex sqrt() {
        // a is the magnitude of the larger part, and the other part is im / 2a, so neither is lost
        // to cancellation. For 3+4i, r is 5, a is 2 and the root is 2+i.
        double r = abs();
        double a = Math.sqrt((r + Math.abs(re)) / 2.0);
        // Only zero gives a = 0.
        if (a == 0.0)
            return set(0.0, 0.0);
        if (re >= 0.0)
            return set(a, im / (2.0 * a));
        return set(Math.abs(im) / (2.0 * a), im < 0.0 ? -a : a);
    }

    public Complex setExp(Complex c) {
        double e = Math.exp(c.re);
        return set(e * Math.cos(c.im), e * Math.sin(c.im));
    }

    /**
     * The principal logarithm, imaginary part in (-pi, pi].
     */
    public Complex setLog(Complex c) {
        // Zero gives a real part of negative infinity.
        return set(Math.log(c.abs()), Math.atan2(c.im, c.re));
    }

    public Complex setSin(Complex c) {
        return set(Math.sin(c.re) * Math.cosh(c.im), Math.cos(c.re) * Math.sinh(c.im));
    }

    public Complex setCos(Complex c) {
        return set(Math.cos(c.re) * Math.cosh(c.im), -Math.sin(c.re) * Math.sinh(c.im));
    }

    /**
     * Adds a random offset of at most d to both parts.
     */
    public Complex perturb(double d) {
        // Math.random() lies in [0, 1), so each offset falls in [-d, d).
        re += (Math.random() * 2 - 1) * d;
        im += (Math.random() * 2 - 1) * d;
        return this;
    }

    /**
     * (a1 + i*b1) - (a2 + i*b2) for pairs of complex numbers, as in the complexified plane where
     * a point (x, y) is x + i*y: the parts go to outA and outB.
     */
    public static void pairSubtract(Complex a1, Complex b1, Complex a2, Complex b2, Complex outA, Complex outB) {
        // Both differences are taken before either output is written, so an output may be one of
        // the inputs.
        double ar = a1.re - a2.re, ai = a1.im - a2.im;
        double br = b1.re - b2.re, bi = b1.im - b2.im;
        outA.set(ar, ai);
        outB.set(br, bi);
    }

    /**
     * (a1 + i*b1) * (a2 + i*b2) for pairs of complex numbers: outA = a1*a2 - b1*b2 and
     * outB = a1*b2 + b1*a2.
     */
    public static void pairMultiply(Complex a1, Complex b1, Complex a2, Complex b2, Complex outA, Complex outB) {
        // Both results are formed before either output is written, so an output may be one of the
        // inputs.
        Complex a = new Complex(a1).multiply(a2).subtract(new Complex(b1).multiply(b2));
        Complex b = new Complex(a1).multiply(b2).add(new Complex(b1).multiply(a2));
        outA.assign(a);
        outB.assign(b);
    }

    public boolean isZero() {
        return re == 0.0 && im == 0.0;
    }

    public boolean isAlmostZero() {
        return Math.abs(re) < EPS && Math.abs(im) < EPS;
    }

    public boolean isReal() {
        // isReal uses an absolute bound, normalize a relative one.
        return Math.abs(im) < EPS;
    }

    public boolean isFinite() {
        return !Double.isNaN(re) && !Double.isInfinite(re) && !Double.isNaN(im) && !Double.isInfinite(im);
    }

    /**
     * Drops an imaginary part that is rounding noise, so results of real arithmetic print as
     * reals.
     */
    public Complex normalize() {
        // For |re| = 1e6, an imaginary part below 1e-4 is dropped.
        if (Math.abs(im) < EPS * Math.max(1.0, Math.abs(re)))
            im = 0.0;
        return this;
    }

    /**
     * The determinant of the matrix with rows a, b, c. Zero for three collinear points or three
     * concurrent lines; for points with z = 1 its sign is the orientation of a, b, c.
     */
    public Complex determinant(Vec a, Vec b, Vec c) {
        // a . (b x c) equals the determinant with rows a, b, c.
        Vec t = new Vec().cross(b, c);
        return setDot(a, t);
    }

    /** Other names of determinant that callers use. */
    public Complex setDet(Vec a, Vec b, Vec c) {
        return determinant(a, b, c);
    }

    public Complex setFromVecs(Vec a, Vec b, Vec c) {
        return determinant(a, b, c);
    }

    /**
     * Side of p against the chord from start to end, relative to dir: the real part is positive
     * when p and dir lie on the same side. Each point's determinant is multiplied by its own z, so
     * the sign does not depend on the scale of a real point. m is the conic of the chord.
     */
    public Complex setSideValue(ConicData m, Vec start, Vec dir, Vec end, Vec p) {
        Complex side = new Complex().determinant(start, end, dir).multiply(new Complex(dir.zr, dir.zi));
        determinant(start, end, p).multiply(new Complex(p.zr, p.zi));
        // The product with the conjugate of side has a positive real part when both values are
        // real with the same sign.
        return multiply(side.conjugate());
    }

    /**
     * Component k (0, 1 or 2) of v, e.g. Vec.firstRootSelector after setCubicRoots.
     */
    public Complex setComponent(Vec v, int k) {
        // Any k other than 0 or 1 gives the z component.
        if (k == 0)
            return set(v.xr, v.xi);
        if (k == 1)
            return set(v.yr, v.yi);
        return set(v.zr, v.zi);
    }

    /**
     * det(m); zero for a degenerate conic (a pair of lines).
     */
    public Complex setDeterminant(Vec a, Vec b, Vec c) {
        return determinant(a, b, c);
    }

    public Complex setFrom(Complex c) {
        return assign(c);
    }

    public Complex det(Vec a, Vec b, Vec c) {
        return determinant(a, b, c);
    }

    public Complex mul(Complex c) {
        return multiply(c);
    }

    public Complex scale(Complex c) {
        return multiply(c);
    }

    public Complex setDeterminant(ConicData m) {
        // The vectors are the columns of m; the transpose has the same determinant.
        Vec c0 = new Vec(m.m00r, m.m00i, m.m10r, m.m10i, m.m20r, m.m20i);
        Vec c1 = new Vec(m.m01r, m.m01i, m.m11r, m.m11i, m.m21r, m.m21i);
        Vec c2 = new Vec(m.m02r, m.m02i, m.m12r, m.m12i, m.m22r, m.m22i);
        return determinant(c0, c1, c2);
    }

    /**
     * The entry of m with the largest modulus: ConicData.normalize divides by it, so that entry
     * becomes 1.
     */
    public Complex l(ConicData m) {
        double[] e = { m.m00r, m.m00i, m.m01r, m.m01i, m.m02r, m.m02i, m.m10r, m.m10i, m.m11r, m.m11i,
                m.m12r, m.m12i, m.m20r, m.m20i, m.m21r, m.m21i, m.m22r, m.m22i };
        set(0.0, 0.0);
        // The comparison is strict and starts from 0, so the first of several equally large
        // entries is kept; a zero matrix gives 0.
        for (int i = 0; i < e.length; i += 2)
            if (e[i] * e[i] + e[i + 1] * e[i + 1] > absSquared())
                set(e[i], e[i + 1]);
        return this;
    }

    /**
     * The sum of the principal 2x2 minors of m, the second invariant of its characteristic
     * polynomial.
     */
    public Complex k(ConicData m) {
        // t is reused for each product, so only this accumulates the sum. The identity matrix
        // gives 3.
        Complex t = new Complex();
        set(m.m00r, m.m00i).multiply(m.m11r, m.m11i).add(t.set(m.m01r, m.m01i).multiply(m.m10r, m.m10i).negate());
        add(t.set(m.m00r, m.m00i).multiply(m.m22r, m.m22i)).add(t.set(m.m02r, m.m02i).multiply(m.m20r, m.m20i).negate());
        add(t.set(m.m11r, m.m11i).multiply(m.m22r, m.m22i));
        return add(t.set(m.m12r, m.m12i).multiply(m.m21r, m.m21i).negate());
    }

    /** Short names ConicData uses for isZero and the reciprocal. */
    public boolean d_2() {
        return isZero();
    }

    public Complex c_4() {
        // Zero gives NaN parts.
        double d = re * re + im * im;
        return set(re / d, -im / d);
    }

    /**
     * The sum of the three determinants that take one column from a and two from b: the
     * coefficient of s*t^2 in det(s*a + t*b). det(s*a + t*b) = det(a)*s^3 +
     * mixed(b, a)*s^2*t + mixed(a, b)*s*t^2 + det(b)*t^3.
     */
    public Complex setMixedDeterminant(ConicData a, ConicData b) {
        Vec a0 = new Vec(a.m00r, a.m00i, a.m10r, a.m10i, a.m20r, a.m20i);
        Vec a1 = new Vec(a.m01r, a.m01i, a.m11r, a.m11i, a.m21r, a.m21i);
        Vec a2 = new Vec(a.m02r, a.m02i, a.m12r, a.m12i, a.m22r, a.m22i);
        Vec b0 = new Vec(b.m00r, b.m00i, b.m10r, b.m10i, b.m20r, b.m20i);
        Vec b1 = new Vec(b.m01r, b.m01i, b.m11r, b.m11i, b.m21r, b.m21i);
        Vec b2 = new Vec(b.m02r, b.m02i, b.m12r, b.m12i, b.m22r, b.m22i);
        Complex t = new Complex();
        // In each term, one column of b is replaced by the column of a with the same index.
        determinant(a0, b1, b2);
        add(t.determinant(b0, a1, b2));
        return add(t.determinant(b0, b1, a2));
    }

    /**
     * The third component of a x b, the 2-D cross product of the first two components.
     */
    public Complex setCross(Vec scratch, Vec a, Vec b) {
        // Computed here rather than in scratch, which callers may pass a shared constant for.
        return set(a.xr * b.yr - a.xi * b.yi - a.yr * b.xr + a.yi * b.xi,
                a.xr * b.yi + a.xi * b.yr - a.yr * b.xi - a.yi * b.xr);
    }

    /**
     * The entry m00, the quadratic coefficient a of a circle a*(x^2 + y^2) + 2d*x + 2e*y + f.
     */
    public Complex setFromConic(ConicData m) {
        return set(m.m00r, m.m00i);
    }

    /**
     * The bilinear product a.b, no conjugation: zero when the point a lies on the line b.
     */
    public Complex setDot(Vec a, Vec b) {
        // For the point (1, 2, 1) and the line (1, 0, -1), that is x = 1, the product is 0.
        double r = a.xr * b.xr - a.xi * b.xi + a.yr * b.yr - a.yi * b.yi + a.zr * b.zr - a.zi * b.zi;
        double i = a.xr * b.xi + a.xi * b.xr + a.yr * b.yi + a.yi * b.yr + a.zr * b.zi + a.zi * b.zr;
        return set(r, i);
    }

    /**
     * v^T * m * v: zero when the point v lies on the conic m.
     */
    public Complex quadraticForm(ConicData m, Vec v) {
        Vec t = new Vec().setProduct(m, v);
        return setDot(v, t);
    }

    public static String formatComplex(double re, double im) {
        // An imaginary part of exactly 0 prints only the real part. 1 - 2i prints "1.0 - i*2.0".
        if (im == 0.0)
            return String.valueOf(re);
        if (re == 0.0)
            return "i*" + im;
        return re + (im < 0.0 ? " - i*" + (-im) : " + i*" + im);
    }

    public static String formatComplex(double re, double im, java.text.NumberFormat f) {
        if (im == 0.0)
            return f.format(re);
        if (re == 0.0)
            return "i*" + f.format(im);
        return f.format(re) + (im < 0.0 ? " - i*" + f.format(-im) : " + i*" + f.format(im));
    }

    public String toString() {
        return formatComplex(re, im);
    }

    // section: script value

    public int getPrecedence() {
        return 2;
    }

    /**
     * False: a number held by a variable is read as it is, only nodes are evaluated again.
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * True: a number is what the folds (sum, product, max, min) combine arithmetically.
     */
    public boolean isEmpty() {
        return true;
    }

    /**
     * Compares real parts.
     */
    public boolean lessThan(Value b) {
        // A value that isn't a number is never less. Imaginary parts are ignored.
        return b instanceof Complex && re < ((Complex) b).re;
    }

    /**
     * The number as scripts show it, in the default number format: "1.4142", "3".
     */
    public String getValue() {
        return toText(Formatter.DEFAULT);
    }

    public String toText(Formatter formatter) {
        StringBuffer text = new StringBuffer();
        (formatter == null ? Formatter.DEFAULT : formatter).format(text, this);
        return text.toString();
    }

    public ListValue toVector() {
        ListValue list = new ListValue();
        list.add(this);
        return list;
    }

    public Value copy3() {
        return new Complex(this);
    }

    public Value self() {
        return this;
    }

    public void assignTo(Vec target) {
        target.set(re, im, 1.0);
    }

    public boolean isValid() {
        // Either a flag or a non-finite part makes the number invalid.
        return flag == 0 && isFinite();
    }

    /** Marks a computed measure as valid (also e_2, ConicElement's name). */
    public Complex markDefined() {
        flag = 0;
        return this;
    }

    public Complex e_2() {
        return markDefined();
    }

    // section: state stacks

    public void link(Node2 node) {
        assign((Complex) node);
    }

    public void unlink() {
    }

    public Node2 next() {
        return new Complex(this);
    }

    public boolean accepts(Object obj) {
        Complex c = (Complex) obj;
        // Exact comparison; unit is not compared.
        return re == c.re && im == c.im && flag == c.flag;
    }

    /**
     * Equal values (the script's equality of numbers).
     */
    public boolean isEqual(Complex c) {
        // Neither flag nor unit is compared.
        return re == c.re && im == c.im;
    }

    /**
     * Equal values with the same flag.
     */
    public boolean isIdentical(Complex c) {
        return accepts(c);
    }

    /**
     * Marks the kind of quantity the number is (3: an angle in radians).
     */
    public Complex setUnit(int u) {
        unit = u;
        return this;
    }

    /**
     * push writes this value into obj and remove reads it back: a saved state and its restore.
     */
    public void push(Object obj) {
        ((Complex) obj).assign(this);
    }

    public void remove(Object obj) {
        assign((Complex) obj);
    }

    public ObjectStack copy() {
        return new Complex(this);
    }

    /** the name the projection uses: the real part is positive */
    public boolean isPositive() {
        return re > 0.0;
    }

    /** the number in the number format f */
    public String toText(java.text.DecimalFormat f) {
        StringBuffer text = new StringBuffer();
        Formatter.appendComplex(text, this, f);
        return text.toString();
    }

    /** the parts, under the names locusdata reads them by */
    public double getRe() {
        return re;
    }

    public double getIm() {
        return im;
    }

    /** setUnit under the name arctan2 gives it */
    public Complex a(int u) {
        return setUnit(u);
    }

    /** isReal under the name isreal gives it */
    public boolean g() {
        return isReal();
    }

    /** a real number without fraction (iseven, isodd) */
    public boolean isInteger() {
        // 2.0 counts as an integer, and so does 2 + 1e-12i, since the imaginary part is within
        // EPS.
        return isReal() && Math.floor(re) == re;
    }

    /** setExp under the name exp gives it */
    public Complex combine(Complex c) {
        return setExp(c);
    }

    /**
     * The cross ratio (a-c)(b-d) / ((a-d)(b-c)) of four numbers (crossratio).
     */
    public Complex combine(Complex a, Complex b, Complex c, Complex d) {
        // For example, 2, 3, 0, 1 give 2*2 / (1*3) = 4/3.
        Complex num = new Complex(a).subtract(c).multiply(new Complex(b).subtract(d));
        Complex den = new Complex(a).subtract(d).multiply(new Complex(b).subtract(c));
        // When a equals d or b equals c, the divisor is zero, giving infinite or NaN parts.
        return assign(num.divide(den));
    }

    /**
     * The euclidean length of the vector's three entries (dist of two points).
     */
    public Complex setFrom(Vec v) {
        // All three entries count, z included, with both parts squared. (3, 4, 0) gives 5.
        return set(Math.sqrt(v.xr * v.xr + v.xi * v.xi + v.yr * v.yr + v.yi * v.yi + v.zr * v.zr + v.zi * v.zi));
    }

    /**
     * Takes the value of a number; anything else gives 0.
     */
    public Complex set(Object v) {
        // A value that isn't a number also clears the flag.
        return v instanceof Complex ? assign((Complex) v) : set(0.0, 0.0);
    }

    /** Divides by the number re + i*im (the point coordinates divide by their third one). */
    public Complex divide(double re, double im) {
        return divide(new Complex(re, im));
    }

    public Complex divide(double d) {
        // d = 0 gives infinite or NaN parts.
        return scale(1.0 / d);
    }

    public Complex setTan(Complex c) {
        // Where cos is zero, the quotient is infinite or NaN.
        return assign(new Complex().setSin(c).divide(new Complex().setCos(c)));
    }

    /** arcsin z = -i log(iz + sqrt(1 - z^2)) */
    public Complex setArcsin(Complex c) {
        Complex root = new Complex(1.0).subtract(new Complex(c).multiply(c)).sqrt();
        // i z is (-im, re).
        Complex log = new Complex().setLog(new Complex(-c.im, c.re).add(root));
        return set(log.im, -log.re);
    }

    /** arccos z = pi/2 - arcsin z */
    public Complex setArccos(Complex c) {
        setArcsin(c);
        // pi/2 - (x + iy) negates the imaginary part.
        return set(Math.PI / 2 - re, -im);
    }

    /** arctan z = i/2 (log(1 - iz) - log(1 + iz)) */
    public Complex setArctan(Complex c) {
        // Real arguments go straight to Math.atan, which avoids the complex logs.
        if (c.im == 0.0) {
            return set(Math.atan(c.re));
        }
        // For z = x + iy, 1 - iz is (1 + y) - ix and 1 + iz is (1 - y) + ix.
        Complex a = new Complex().setLog(new Complex(1.0 + c.im, -c.re));
        Complex b = new Complex().setLog(new Complex(1.0 - c.im, c.re));
        a.subtract(b);
        // Multiplying the difference p + iq by i/2 gives (-q/2, p/2).
        return set(-a.im / 2, a.re / 2);
    }
}
