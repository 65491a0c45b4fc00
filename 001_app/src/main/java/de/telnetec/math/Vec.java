package de.telnetec.math;

import app.ui.ConicData;
import app.ui.Formatter;
import app.ui.ListValue;
import app.ui.Marker2;
import app.ui.Node2;
import app.ui.ObjectStack;

/**
 * A homogeneous 3-vector with complex components (xr + i*xi, yr + i*yi, zr + i*zi). Points and
 * lines of the construction hold their position in one: a point (x, y) is (x, y, 1), a line
 * a*x + b*y + c = 0 is (a, b, c). flags carries the invalid/complex state of the inputs a vector
 * was built from; kind is 0 or 1 for points and 2 for lines. Products are bilinear: no component
 * is conjugated.
 */
public class Vec implements Node2, ObjectStack, Marker2 {

    public double xr, xi, yr, yi, zr, zi;
    public int flags;
    public int kind;
    /** a weight carried with the coordinates; the spherical locus view scales it with them */
    public double t;

    /**
     * The origin (0, 0, 1), the zero of the plane; as the first row of a determinant it gives the
     * oriented area of the triangle it forms with two affine points.
     */
    public static final Vec ZERO = new Vec(0.0, 0.0, 1.0);
    /**
     * The zero vector, e.g. an empty column of a translation matrix.
     */
    public static final Vec ZERO_DIR = new Vec();
    /**
     * final fixes only the reference; the parts of these shared constants can still be changed by
     * any caller, and centerOf reads UNIT_Z, so none of them may be the target of a setter.
     */
    public static final Vec UNIT_X = new Vec(1.0, 0.0, 0.0);
    public static final Vec UNIT_Y = new Vec(0.0, 1.0, 0.0);
    public static final Vec UNIT_Z = new Vec(0.0, 0.0, 1.0);
    public static final Vec UNIT_XY = new Vec(1.0, 1.0, 0.0);
    /**
     * The line at infinity.
     */
    public static final Vec REFERENCE = new Vec(0.0, 0.0, 1.0);
    /**
     * Direction points of horizontal and vertical lines. Callers compare them by reference.
     */
    public static final Vec HORIZONTAL = new Vec(1.0, 0.0, 0.0);
    /**
     * VERTICAL, UNIT_Y and AXIS hold equal values but are distinct objects, so a reference
     * comparison tells them apart while equalsVec does not.
     */
    public static final Vec VERTICAL = new Vec(0.0, 1.0, 0.0);
    /**
     * The x-axis, the line y = 0.
     */
    public static final Vec AXIS = new Vec(0.0, 1.0, 0.0);
    public static final Vec SCRATCH = new Vec();
    /**
     * Component indices for Complex.setComponent, e.g. to pick a root after setCubicRoots.
     */
    public static final int firstRootSelector = 0;
    public static final int secondRootSelector = 1;
    public static final int thirdRootSelector = 2;

    /**
     * Used squared: relative to the vector in isAtInfinity, absolute in isZero.
     */
    private static final double EPS = 1e-10;

    public Vec() {
    }

    public Vec(double x, double y, double z) {
        xr = x;
        yr = y;
        zr = z;
    }

    public Vec(double xr, double xi, double yr, double yi, double zr, double zi) {
        setComponents(xr, xi, yr, yi, zr, zi);
    }

    public Vec(Complex x, Complex y, Complex z) {
        set(x, y, z);
    }

    public Vec(Vec v) {
        assign(v);
    }

    public Vec assign(Vec v) {
        xr = v.xr; xi = v.xi;
        yr = v.yr; yi = v.yi;
        zr = v.zr; zi = v.zi;
        // flags and kind come along; the weight t does not.
        flags = v.flags;
        kind = v.kind;
        return this;
    }

    /**
     * A script list of two or three numbers; (x, y) becomes the point (x, y, 1).
     */
    /** Other names of assign that callers use. */
    public Vec set(Vec v) {
        return assign(v);
    }

    public Vec copy(Vec v) {
        return assign(v);
    }

    public Vec copyFrom(Vec v) {
        return assign(v);
    }

    public Vec setFromVec(Vec v) {
        return assign(v);
    }

    public Vec a_8(Vec v) {
        return assign(v);
    }

    public Vec assign(ListValue list) {
        list.assignTo(this);
        return this;
    }

    /**
     * Real components; the imaginary parts and flags become 0.
     */
    public Vec set(double x, double y, double z) {
        return setComponents(x, 0.0, y, 0.0, z, 0.0);
    }

    public Vec set(Complex x, Complex y, Complex z) {
        return setComponents(x.re, x.im, y.re, y.im, z.re, z.im);
    }

    public Vec set(double xr, double xi, double yr, double yi, double zr, double zi) {
        return setComponents(xr, xi, yr, yi, zr, zi);
    }

    public Vec setComponents(double xr, double xi, double yr, double yi, double zr, double zi) {
        this.xr = xr; this.xi = xi;
        this.yr = yr; this.yi = yi;
        this.zr = zr; this.zi = zi;
        // Every set that goes through here clears flags but leaves kind and t as they were.
        flags = 0;
        return this;
    }

    public Vec a(double xr, double xi, double yr, double yi, double zr, double zi) {
        return setComponents(xr, xi, yr, yi, zr, zi);
    }

    /**
     * Sets the real x and y parts and keeps the rest.
     */
    public Vec setXY(double x, double y) {
        xr = x;
        yr = y;
        return this;
    }

    public Vec setZero() {
        return setComponents(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /** setFlags, under the names the algorithms use */
    public Vec setFlag(int flags) {
        return setFlags(flags);
    }

    public Vec setState(int flags) {
        return setFlags(flags);
    }

    public Vec setDegenerate(int flags) {
        return setFlags(flags);
    }

    /** crossWith, under the name PolygonMPForPP joins a side's normal with the side by */
    public Vec multiply(Vec v) {
        return crossWith(v);
    }

    /** transform, under the name PolygonMPForPP turns a vertex by its rotation with */
    public Vec multiply(ConicData m) {
        return transform(m);
    }

    public Vec setLength(int flags) {
        return setFlags(flags);
    }

    public Vec setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * this = a x b: the join of two points or the meet of two lines. a or b may be this.
     */
    public Vec cross(Vec a, Vec b) {
        // Every part goes into a temporary before any field is written, so a or b may be this;
        // assigning xr first would feed the new value into r1 and r2. No part is conjugated.
        double r0 = a.yr * b.zr - a.yi * b.zi - a.zr * b.yr + a.zi * b.yi;
        double i0 = a.yr * b.zi + a.yi * b.zr - a.zr * b.yi - a.zi * b.yr;
        double r1 = a.zr * b.xr - a.zi * b.xi - a.xr * b.zr + a.xi * b.zi;
        double i1 = a.zr * b.xi + a.zi * b.xr - a.xr * b.zi - a.xi * b.zr;
        double r2 = a.xr * b.yr - a.xi * b.yi - a.yr * b.xr + a.yi * b.xi;
        double i2 = a.xr * b.yi + a.xi * b.yr - a.yr * b.xi - a.yi * b.xr;
        xr = r0; xi = i0;
        yr = r1; yi = i1;
        zr = r2; zi = i2;
        return this;
    }

    /**
     * this = this x b.
     */
    public Vec crossWith(Vec b) {
        return cross(this, b);
    }

    /** Other names of cross and crossWith that callers use. */
    public Vec setCross(Vec a, Vec b) {
        return cross(a, b);
    }

    public Vec cross(Vec b) {
        return crossWith(b);
    }

    public double sqrNorm() {
        return xr * xr + xi * xi + yr * yr + yi * yi + zr * zr + zi * zi;
    }

    /** norm under the name MidpointProjectionAlgorithm gives it, to compare two images */
    public double getDistance() {
        return norm();
    }

    public double norm() {
        return Math.sqrt(sqrNorm());
    }

    /**
     * Scales to unit length over all six parts; a zero vector stays zero.
     */
    public Vec normalize() {
        double n = norm();
        // The check keeps a zero vector from being divided by zero.
        if (n != 0.0)
            scale(1.0 / n);
        return this;
    }

    /** dehomogenize, under the name drawfieldcomplex gives it */
    public Vec validate() {
        return dehomogenize();
    }

    /**
     * Divides by the third component so that it becomes 1. A point at infinity (z = 0) is only
     * normalized.
     */
    public Vec dehomogenize() {
        if (isAtInfinity())
            return normalize();
        return divide(zr, zi);
    }

    /**
     * True when the third component is negligible against the other two: a point at infinity or
     * the line at infinity's dual. The zero vector counts as at infinity.
     */
    public boolean isAtInfinity() {
        // Squares are compared so no root is taken, and the bound scales with the vector, so the
        // test does not depend on the homogeneous factor. Example: (1, 0, 1e-11) has zr^2 = 1e-22
        // against about 1e-20 and counts as at infinity.
        return zr * zr + zi * zi <= EPS * EPS * sqrNorm();
    }

    /** True if an entry is not a number (a point made of undefined values). */
    public boolean isInvalid() {
        return Double.isNaN(xr + xi + yr + yi + zr + zi);
    }

    public boolean isZero() {
        // Unlike isAtInfinity this bound is absolute: the norm must be below 1e-10 whatever the
        // vector's scale.
        return sqrNorm() < EPS * EPS;
    }

    /**
     * Real up to a common complex factor: v and its conjugate are parallel.
     */
    public boolean isReal() {
        double n = sqrNorm();
        // v x conj(v) is purely imaginary: 2i * (Re v x Im v).
        double cx = yr * zi - zr * yi;
        double cy = zr * xi - xr * zi;
        double cz = xr * yi - yr * xi;
        // The bound is |Re v x Im v| <= 1e-8 |v|^2, independent of scale. Example: (1, i, 0) gives
        // cz = 1 against 1e-16 * 4, so it is not real; the zero vector counts as real.
        return cx * cx + cy * cy + cz * cz <= 1e-16 * n * n;
    }

    /**
     * A line that is closer to horizontal than to vertical, |b| > |a|. The views cut such a line
     * against the port's bottomEdge and topEdge, which EuclideanPort.updateBoundaryVectors makes
     * the lines through its left and its right corners; the other lines they cut against leftEdge
     * and rightEdge, the lines through its top and bottom corners.
     */
    public boolean isSteep() {
        // When |a| = |b| the line is not steep.
        return yr * yr + yi * yi > xr * xr + xi * xi;
    }

    /** Short names of isReal, isSteep and cross that ConicRenderer uses. */
    public boolean h() {
        return isReal();
    }

    public boolean g() {
        return isSteep();
    }

    public Vec a(Vec a, Vec b) {
        return cross(a, b);
    }

    /**
     * Drops the imaginary parts, leaving the real point.
     */
    public Vec clean() {
        xi = 0;
        yi = 0;
        zi = 0;
        return this;
    }

    /**
     * The same point or line up to a factor: the cross product vanishes. Normalize both first.
     */
    public boolean isParallelTo(Vec v) {
        // Because isZero is absolute, two tiny vectors always pass and two large ones need a very
        // small angle, hence the advice to normalize. A fresh vector holds the product, so this is
        // unchanged.
        return new Vec().cross(this, v).isZero();
    }

    /**
     * Random components in [-1, 1), imaginary parts included.
     */
    public Vec randomize() {
        // Math.random lies in [0, 1), so each part lies in [-1, 1).
        return setComponents(Math.random() * 2 - 1, Math.random() * 2 - 1, Math.random() * 2 - 1,
                Math.random() * 2 - 1, Math.random() * 2 - 1, Math.random() * 2 - 1);
    }

    public Vec add(Vec v) {
        xr += v.xr; xi += v.xi;
        yr += v.yr; yi += v.yi;
        zr += v.zr; zi += v.zi;
        return this;
    }

    public Vec subtract(Vec v) {
        xr -= v.xr; xi -= v.xi;
        yr -= v.yr; yi -= v.yi;
        zr -= v.zr; zi -= v.zi;
        return this;
    }

    /**
     * The join of a and b (their cross product), under the name Angle and AngularBisector use: for
     * a point and a circle point it is the isotropic line through the point, for a line and the
     * line at infinity the line's point at infinity.
     */
    public Vec setDifference(Vec a, Vec b) {
        return cross(a, b);
    }

    public Vec negate() {
        return scale(-1.0);
    }

    /**
     * Mirrors y: between the coordinates the scripts see and those the views keep, y points the
     * other way.
     */
    public Vec mirror() {
        yr = -yr;
        yi = -yi;
        return this;
    }

    public Vec conjugate() {
        xi = -xi;
        yi = -yi;
        zi = -zi;
        return this;
    }

    public Vec scale(double d) {
        xr *= d; xi *= d;
        yr *= d; yi *= d;
        zr *= d; zi *= d;
        return this;
    }

    public Vec multiply(Complex c) {
        return multiply(c.re, c.im);
    }

    public Vec multiply(double re, double im) {
        // t holds the new real part while the imaginary part still reads the old one. Example: (1
        // + i) * (2 + 3i) gives re = 2 - 3 = -1 and im = 3 + 2 = 5.
        double t = xr * re - xi * im;
        xi = xr * im + xi * re;
        xr = t;
        t = yr * re - yi * im;
        yi = yr * im + yi * re;
        yr = t;
        t = zr * re - zi * im;
        zi = zr * im + zi * re;
        zr = t;
        return this;
    }

    private Vec divide(double re, double im) {
        // Multiplies by conj(re + i*im) / |re + i*im|^2, so dividing by (0, 2) multiplies by (0,
        // -0.5). A zero divisor makes d = 0 and the parts non-finite, which is why dehomogenize
        // checks isAtInfinity first.
        double d = re * re + im * im;
        return multiply(re / d, -im / d);
    }

    /**
     * this = m * v, e.g. the polar of a point v with respect to the conic m, or the image of v
     * under the projective map m. v may be this.
     */
    public Vec setProduct(ConicData m, Vec v) {
        // As in cross, all six results are computed before the fields change, which is what lets
        // transform pass this as v.
        double r0 = m.m00r * v.xr - m.m00i * v.xi + m.m01r * v.yr - m.m01i * v.yi + m.m02r * v.zr - m.m02i * v.zi;
        double i0 = m.m00r * v.xi + m.m00i * v.xr + m.m01r * v.yi + m.m01i * v.yr + m.m02r * v.zi + m.m02i * v.zr;
        double r1 = m.m10r * v.xr - m.m10i * v.xi + m.m11r * v.yr - m.m11i * v.yi + m.m12r * v.zr - m.m12i * v.zi;
        double i1 = m.m10r * v.xi + m.m10i * v.xr + m.m11r * v.yi + m.m11i * v.yr + m.m12r * v.zi + m.m12i * v.zr;
        double r2 = m.m20r * v.xr - m.m20i * v.xi + m.m21r * v.yr - m.m21i * v.yi + m.m22r * v.zr - m.m22i * v.zi;
        double i2 = m.m20r * v.xi + m.m20i * v.xr + m.m21r * v.yi + m.m21i * v.yr + m.m22r * v.zi + m.m22i * v.zr;
        xr = r0; xi = i0;
        yr = r1; yi = i1;
        zr = r2; zi = i2;
        return this;
    }

    /**
     * this = m * this.
     */
    public Vec transform(ConicData m) {
        return setProduct(m, this);
    }

    /**
     * this = thisᵀ · m, the row vector times m (that is mᵀ · this): the weights of a point against
     * the columns of a frame whose cofactor matrix is m, as the transformations build their frames.
     */
    public Vec transformRow(ConicData m) {
        return setProduct(new ConicData(m).transpose(), this);
    }

    /**
     * interpolate, under the name the drags on circles and the directed lines use: at t = 0 the
     * start a, at t = 1 the target b that their commit takes.
     */
    public Vec combine(Vec a, Vec b, Complex t) {
        return interpolate(a, b, t);
    }

    /**
     * Adds a random offset of at most d to every part, to move off a degenerate position.
     */
    public Vec perturb(double d) {
        // Each of the six parts moves by its own offset in [-d, d).
        xr += (Math.random() * 2 - 1) * d; xi += (Math.random() * 2 - 1) * d;
        yr += (Math.random() * 2 - 1) * d; yi += (Math.random() * 2 - 1) * d;
        zr += (Math.random() * 2 - 1) * d; zi += (Math.random() * 2 - 1) * d;
        return this;
    }

    /**
     * The three complex roots of a*x^3 + b*x^2 + c*x + d (Cardano); a must not be zero.
     */
    public Vec setCubicRoots(Complex a, Complex b, Complex c, Complex d) {
        Complex p1 = new Complex(b).divide(a);
        Complex p2 = new Complex(c).divide(a);
        Complex p3 = new Complex(d).divide(a);
        // x = t - p1/3 gives t^3 + p*t + q = 0.
        Complex shift = new Complex(p1).scale(1.0 / 3.0);
        Complex p = new Complex(p1).multiply(p1).scale(-1.0 / 3.0).add(p2);
        Complex q = new Complex(p1).multiply(p1).multiply(p1).scale(2.0 / 27.0)
                .subtract(new Complex(p1).multiply(p2).scale(1.0 / 3.0)).add(p3);
        Complex halfQ = new Complex(q).scale(-0.5);
        Complex root = new Complex(q).multiply(q).scale(0.25)
                .add(new Complex(p).multiply(p).multiply(p).scale(1.0 / 27.0)).sqrt();
        // The sign giving the larger u^3 avoids cancellation.
        Complex u3 = new Complex(halfQ).add(root);
        Complex other = new Complex(halfQ).subtract(root);
        if (other.absSquared() > u3.absSquared())
            u3 = other;
        Complex u = new Complex(u3.abs() == 0.0 ? 0.0 : Math.cbrt(u3.abs()), 0.0)
                .multiply(new Complex().setExp(new Complex(0.0, Math.atan2(u3.im, u3.re) / 3.0)));
        // Taking v = -p / (3u) instead of a separate cube root keeps u*v = -p/3, which pairs u and
        // v correctly in every root. u is zero only when p and q both are, a triple root, and then
        // all three roots become -shift.
        Complex v = u.isZero() ? new Complex() : new Complex(p).scale(-1.0 / 3.0).divide(u);
        Complex w = new Complex(-0.5, Math.sqrt(3.0) / 2.0);
        Complex w2 = new Complex(w).conjugate();
        // Example: x^3 - 1 gives p = 0, q = -1, u3 = 1, u = 1, v = 0, and the roots 1, w and
        // conj(w).
        Complex t0 = new Complex(u).add(v).subtract(shift);
        Complex t1 = new Complex(u).multiply(w).add(new Complex(v).multiply(w2)).subtract(shift);
        Complex t2 = new Complex(u).multiply(w2).add(new Complex(v).multiply(w)).subtract(shift);
        return setComponents(t0.re, t0.im, t1.re, t1.im, t2.re, t2.im);
    }

    public Vec setCubicRoots(double ar, double ai, double br, double bi, double cr, double ci, double dr, double di) {
        return setCubicRoots(new Complex(ar, ai), new Complex(br, bi), new Complex(cr, ci), new Complex(dr, di));
    }

    /**
     * this = (1 - t) * a + t * b.
     */
    /** the name DragTool2 gives interpolate */
    public Vec interpolate(Marker2 a, Marker2 b, double t) {
        return interpolate((Vec) a, (Vec) b, t);
    }

    public Vec interpolate(Vec a, Vec b, double t) {
        xr = (1 - t) * a.xr + t * b.xr; xi = (1 - t) * a.xi + t * b.xi;
        yr = (1 - t) * a.yr + t * b.yr; yi = (1 - t) * a.yi + t * b.yi;
        zr = (1 - t) * a.zr + t * b.zr; zi = (1 - t) * a.zi + t * b.zi;
        // Each component reads only the same components of a and b, so this may be a or b. The
        // flags combine those of both ends; kind is left as it was.
        flags = a.flags | b.flags;
        return this;
    }

    /**
     * this = (1 - t) * a + t * b with a complex t, which lets a drag pass around a point where
     * two branches meet.
     */
    public Vec interpolate(Vec a, Vec b, Complex t) {
        Vec s = new Vec(b).subtract(a).multiply(t);
        // The union of the flags is taken before assign(a) overwrites them, and s is built from a
        // copy of b, so this may be a or b.
        int f = a.flags | b.flags;
        return assign(a).add(s).setFlags(f);
    }

    /**
     * The last column (m02, m12, m22) of m. For a circle a*(x^2 + y^2) + 2d*x + 2e*y + f this is
     * (d, e, f), its non-quadratic part.
     */
    public Vec setFromConic(ConicData m) {
        return setComponents(m.m02r, m.m02i, m.m12r, m.m12i, m.m22r, m.m22i);
    }

    /**
     * Of the finite candidates a and b, the one nearest to this point, or null if it is not
     * closer than maxDistance.
     */
    public Vec closest(Vec a, Vec b, double maxDistance) {
        return closest(new Vec[] { a, b }, maxDistance);
    }

    public Vec closest(Vec a, Vec b, Vec c, Vec d, double maxDistance) {
        return closest(new Vec[] { a, b, c, d }, maxDistance);
    }

    private Vec closest(Vec[] candidates, double maxDistance) {
        Vec p = new Vec(this).dehomogenize();
        Vec best = null;
        // The search starts at maxDistance and needs a strictly smaller distance, so a candidate
        // exactly at maxDistance is rejected and on a tie the earlier candidate wins. The
        // candidate itself is returned, not its dehomogenized copy.
        double bestDistance = maxDistance;
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].isAtInfinity())
                continue;
            // After dehomogenize both z parts are 1, so the distance comes from the x and y parts,
            // imaginary ones included.
            double d = new Vec(candidates[i]).dehomogenize().subtract(p).norm();
            if (d < bestDistance) {
                bestDistance = d;
                best = candidates[i];
            }
        }
        return best;
    }

    /**
     * Squared distance of the six parts; for normalized vectors this compares positions.
     */
    /**
     * How far apart this and v are as projective points: the squared sine of the angle between
     * the two vectors, 1 - |<this, conj v>|^2 / (|this|^2 |v|^2). It is 0 for the same point at
     * any complex scale, so the tracing algorithms can match points however they were scaled.
     */
    public double sqrDistance(Vec v) {
        double aa = sqrNorm(), bb = v.sqrNorm();
        // Two zero vectors count as the same point, and a zero vector against a nonzero one as
        // fully apart; this also keeps the division below from dividing by zero.
        if (aa == 0.0 || bb == 0.0)
            return aa + bb == 0.0 ? 0.0 : 1.0;
        double re = xr * v.xr + xi * v.xi + yr * v.yr + yi * v.yi + zr * v.zr + zi * v.zi;
        double im = xi * v.xr - xr * v.xi + yi * v.yr - yr * v.yi + zi * v.zr - zr * v.zi;
        // Rounding can push the ratio just above 1; the clamp keeps the result at least 0, so
        // distance never takes the root of a negative number.
        return Math.max(0.0, 1.0 - (re * re + im * im) / (aa * bb));
    }

    public double distance(Vec v) {
        return Math.sqrt(sqrDistance(v));
    }

    /**
     * Exact comparison of all parts and flags.
     */
    public boolean equalsVec(Vec v) {
        // == treats 0.0 and -0.0 as equal and a NaN part as unequal even to itself; kind is not
        // compared.
        return xr == v.xr && xi == v.xi && yr == v.yr && yi == v.yi && zr == v.zr && zi == v.zi
                && flags == v.flags;
    }

    /**
     * Whether v stands for the same projective point (or line): one vector is a complex multiple
     * of the other, up to rounding (an angle of 1e-6 between them).
     */
    public boolean sameAs(Vec v) {
        // |a x b|^2 = |a|^2 |b|^2 - |<a, conj b>|^2 vanishes exactly for parallel vectors
        double aa = xr * xr + xi * xi + yr * yr + yi * yi + zr * zr + zi * zi;
        double bb = v.xr * v.xr + v.xi * v.xi + v.yr * v.yr + v.yi * v.yi + v.zr * v.zr + v.zi * v.zi;
        double re = xr * v.xr + xi * v.xi + yr * v.yr + yi * v.yi + zr * v.zr + zi * v.zi;
        double im = xi * v.xr - xr * v.xi + yi * v.yr - yr * v.yi + zi * v.zr - zr * v.zi;
        // If either vector is zero both sides are 0, so the result is true for any v.
        return aa * bb - (re * re + im * im) <= 1e-12 * aa * bb;
    }

    /**
     * The vector as a script value: the list [x, y, z] of complex numbers.
     */
    public ListValue toValue() {
        ListValue list = new ListValue();
        list.add(new Complex(xr, xi));
        list.add(new Complex(yr, yi));
        list.add(new Complex(zr, zi));
        return list;
    }

    /** the coordinates in the number format f */
    public String toText(java.text.DecimalFormat f) {
        StringBuffer text = new StringBuffer();
        Formatter.appendVec(text, this, f);
        return text.toString();
    }

    /** cross, under the name cross() gives it: the line through two points, the meet of two lines */
    public Vec intersect(Vec a, Vec b) {
        return cross(a, b);
    }

    /** cross, under the name join() gives it */
    public Vec setPair(Vec a, Vec b) {
        return cross(a, b);
    }

    /** toValue under the name cross() gives it */
    public ListValue newList() {
        return toValue();
    }

    public void link(Node2 node) {
        assign((Vec) node);
    }

    public void unlink() {
    }

    public Node2 next() {
        // Returns a new copy on each call, never this.
        return new Vec(this);
    }

    public boolean accepts(Object obj) {
        return equalsVec((Vec) obj);
    }

    /**
     * push writes this into obj and remove reads obj into this; like link and accepts, both throw
     * ClassCastException for anything but a Vec.
     */
    public void push(Object obj) {
        ((Vec) obj).assign(this);
    }

    public void remove(Object obj) {
        assign((Vec) obj);
    }

    public Vec copy() {
        return new Vec(this);
    }

    /**
     * The centre of the conic m: the pole of the line at infinity, adj(m) * (0, 0, 1).
     */
    /** centerOf, under the name Center uses */
    public Vec setToCenterOf(ConicData m) {
        return centerOf(m);
    }

    /** setProduct, under the name ConicPrincipleDirs uses */
    public Vec multiply(ConicData m, Vec v) {
        return setProduct(m, v);
    }

    public Vec centerOf(ConicData m) {
        // adj(m) * (0, 0, 1) is the last column of the adjugate. For a parabola its third part is
        // zero, so the centre is a point at infinity.
        return setProduct(new ConicData().setToAdjugate(m), UNIT_Z);
    }

    /**
     * The point as the add-point mode shows it beside the cursor, e.g. "(3, 4)".
     */
    public String getLabel() {
        StringBuffer buf = new StringBuffer();
        app.ui.Formatter.appendVec(buf, this);
        return buf.toString();
    }

    public String toString() {
        return "[" + xr + "+i*" + xi + "," + yr + "+i*" + yi + "," + zr + "+i*" + zi + "]";
    }

    /* the names the transformations use */
    public boolean isSamePoint(Vec v) {
        return isParallelTo(v);
    }

    /**
     * The same point or line up to a factor, compared after normalizing copies of both.
     */
    public boolean approxEquals(Vec v) {
        // Copies are normalized, so neither argument changes.
        return new Vec(this).normalize().isParallelTo(new Vec(v).normalize());
    }

    /**
     * A random point on the line l: l meets a random line there. Each call gives another point.
     */
    public Vec pointOnLine(Vec l) {
        return cross(l, new Vec().randomize());
    }

    /**
     * A random point on the conic m: one of the two points where a random line meets it.
     */
    /**
     * The real point in the y-up coordinates of the x and y attributes, rounded to integers.
     */
    public java.awt.Point toPoint() {
        Vec p = new Vec(this).dehomogenize();
        // y is negated for the coordinates the views keep. Example: (6, 8, 2) becomes (3, -4).
        return new java.awt.Point((int) Math.round(p.xr), (int) Math.round(-p.yr));
    }

    /**
     * Multiplies by the inverse of m, taken as its adjugate since the scale does not matter.
     */
    public Vec applyInverse(ConicData m) {
        // adj(m) = det(m) * m^-1, so the result is the inverse image up to the factor det(m).
        return transform(new ConicData().setToAdjugate(m));
    }

    public Vec setFrom(ConicData m) {
        return pointOnConic(m);
    }

    public Vec pointOnConic(ConicData m) {
        m.decomposeTriple(new Vec().randomize(), this, new Vec());
        return this;
    }

    public Vec setPointOn(ConicData m) {
        return pointOnConic(m);
    }

    public Vec rescale() {
        return normalize();
    }

    public Vec setFrom(Vec v) {
        return assign(v);
    }

    public Vec setFrom(ListValue list) {
        return assign(list);
    }

    /** dehomogenize under the name the Poincaré projection uses */
    public Vec standardize() {
        return dehomogenize();
    }

    public Vec homogenize() {
        return dehomogenize();
    }

    public Vec unitize() {
        return dehomogenize();
    }

    public Vec scale(Complex c) {
        return multiply(c);
    }

    /**
     * Whether the real parts of this and v have a positive dot product: v lies on the positive
     * side of this line, or the other way round.
     */
    public boolean isPositiveTo(Vec v) {
        // Imaginary parts are ignored, and a zero dot product gives false.
        return xr * v.xr + yr * v.yr + zr * v.zr > 0.0;
    }
}
