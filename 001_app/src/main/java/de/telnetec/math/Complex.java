package de.telnetec.math;

import app.ui.ConicData;
import app.ui.Formatter;
import app.ui.ListValue;
import app.ui.Node2;
import app.ui.ObjectStack;
import app.ui.Term;
import app.ui.Value;

/**
 * A mutable complex number re + i*im; also the script language's number value (type 2). Most
 * operations store their result in this object and return it, so calls can be chained. flag is
 * nonzero for an invalid result.
 */
public class Complex implements Value, Term, Node2, ObjectStack {

    public double re;
    public double im;
    public int flag;

    /**
     * Shared instances with public fields: never change them.
     */
    public static final Complex ZERO = new Complex(0.0, 0.0);
    public static final Complex ONE = new Complex(1.0, 0.0);
    public static final Complex MINUS_ONE = new Complex(-1.0, 0.0);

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
        flag = c.flag;
        return this;
    }

    public Complex set(double re, double im) {
        this.re = re;
        this.im = im;
        flag = 0;
        return this;
    }

    public Complex set(double re) {
        return set(re, 0.0);
    }

    public Complex add(Complex c) {
        re += c.re;
        im += c.im;
        return this;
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
        double t = re * r - im * i;
        im = re * i + im * r;
        re = t;
        return this;
    }

    /**
     * Division by zero gives infinite or NaN parts.
     */
    public Complex divide(Complex c) {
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

    public double abs() {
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
        double r = abs();
        double a = Math.sqrt((r + Math.abs(re)) / 2.0);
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
        return set(Math.log(c.abs()), Math.atan2(c.im, c.re));
    }

    public Complex setSin(Complex c) {
        return set(Math.sin(c.re) * Math.cosh(c.im), Math.cos(c.re) * Math.sinh(c.im));
    }

    public Complex setCos(Complex c) {
        return set(Math.cos(c.re) * Math.cosh(c.im), -Math.sin(c.re) * Math.sinh(c.im));
    }

    public boolean isZero() {
        return re == 0.0 && im == 0.0;
    }

    public boolean isAlmostZero() {
        return Math.abs(re) < EPS && Math.abs(im) < EPS;
    }

    public boolean isReal() {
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
        if (Math.abs(im) < EPS * Math.max(1.0, Math.abs(re)))
            im = 0.0;
        return this;
    }

    /**
     * The determinant of the matrix with rows a, b, c. Zero for three collinear points or three
     * concurrent lines; for points with z = 1 its sign is the orientation of a, b, c.
     */
    public Complex determinant(Vec a, Vec b, Vec c) {
        Vec t = new Vec().cross(b, c);
        return setDot(a, t);
    }

    /**
     * The bilinear product a.b, no conjugation: zero when the point a lies on the line b.
     */
    public Complex setDot(Vec a, Vec b) {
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
        if (im == 0.0)
            return String.valueOf(re);
        if (re == 0.0)
            return "i*" + im;
        return re + (im < 0.0 ? " - i*" + (-im) : " + i*" + im);
    }

    public String toString() {
        return formatComplex(re, im);
    }

    // section: script value

    public int getPrecedence() {
        return 2;
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * Compares real parts.
     */
    public boolean lessThan(Value b) {
        return b instanceof Complex && re < ((Complex) b).re;
    }

    public String getValue() {
        return formatComplex(re, im);
    }

    public String toText(Formatter formatter) {
        return getValue();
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
        return flag == 0 && isFinite();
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
        return re == c.re && im == c.im && flag == c.flag;
    }

    public void push(Object obj) {
        ((Complex) obj).assign(this);
    }

    public void remove(Object obj) {
        assign((Complex) obj);
    }

    public ObjectStack copy() {
        return new Complex(this);
    }
}
