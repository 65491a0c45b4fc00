/*
 * Holds two complex components, re1 + i*im1 and re2 + i*im2, plus an integer zeroFlag that setZero
 * raises to 1 and the plain setters lower to 0. It offers copying, complex division, normalization
 * and a line-intersection helper on these values. setFromVec turns a homogeneous Vec into this
 * pair by dividing by its third component, and applyTo writes the pair back with a third component
 * of 1. Most interface methods just forward to a sibling here, such as getValue to describe or
 * isZero to hasAnyComponent. intersectLines works through static scratch objects that every
 * instance and every call share and overwrite.
 */
package de.telnetec.math;

import app.ui.Assignable;
import app.ui.Formatter;
import app.ui.Geometric;
import app.ui.Term;
import app.ui.Value;
import app.ui.ListValue;
import app.ui.ObjectStack;

import java.text.DecimalFormat;

public final class Vec2 implements Geometric, Assignable, ObjectStack, Value, Term {

    /**
     * Ignores the formatter and returns the same text as describe.
     */
    public String toText(Formatter formatter) {
        return describe();
    }

    /** the pair in the number format f */
    public String toText(java.text.DecimalFormat f) {
        StringBuffer text = new StringBuffer();
        Formatter.appendValue(text, this, f);
        return text.toString();
    }

    public Value self() {
        return this;
    }

    /**
     * The third component is set to 1 + 0i, so setFromVec on the result divides by 1 and gets back
     * these same four values.
     */
    public void applyTo(Vec vec) {
        vec.setComponents(re1, im1, re2, im2, 1.0, 0.0);
    }

    public boolean isNonZero() {
        return hasAnyComponent();
    }

    /**
     * Builds new Complex objects, first component then second, so changing the list does not touch
     * this vector's fields.
     */
    public ListValue asComplexList() {
        ListValue list = new ListValue();
        Complex first = new Complex(re1, im1);
        Complex second = new Complex(re2, im2);
        list.add(first);
        list.add(second);
        return list;
    }

    public boolean matches(Value v) {
        return false;
    }

    public int kind() {
        return 0;
    }

    public boolean isLine() {
        return false;
    }

    public boolean isDefined() {
        return true;
    }


    /**
     * ZERO comes from the empty constructor, so its zeroFlag is 0, unlike a vector cleared by
     * setZero.
     */
    public static final Vec2 UNIT_X = new Vec2(1, 0);
    public static final Vec2 UNIT_Y = new Vec2(0, 1);
    public static final Vec2 UNIT_XY = new Vec2(1, 1);
    public static final Vec2 ZERO = new Vec2();
    /**
     * The first component is re1 + i*im1 and the second is re2 + i*im2; the field order does not
     * follow that pairing.
     */
    public double re1;
    public double re2;
    public double im1;
    public double im2;
    /**
     * Only setZero sets this to 1, which also happens through a zero divisor or a zero norm. The
     * plain setters and normalize set it to 0, and the copy methods copy it or take it from
     * vec.flags.
     */
    public int zeroFlag;

    public String format(DecimalFormat df) {
        StringBuffer sb = new StringBuffer(40);
        Formatter.appendValue(sb, this, df);
        return sb.toString();
    }

    public Vec2() {
    }

    /**
     * Only the real parts are set; im1 and im2 keep their default 0.
     */
    public Vec2(double lu, double ro) {
        re1 = lu;
        re2 = ro;
        zeroFlag = 0;
    }

    public Vec2(Vec2 vec2) {
        re1 = vec2.re1;
        re2 = vec2.re2;
        im1 = vec2.im1;
        im2 = vec2.im2;
        zeroFlag = vec2.zeroFlag;
    }

    /**
     * Any Assignable that is not a Vec2 makes the cast throw ClassCastException.
     */
    public void assign(Assignable term) {
        copyFrom((Vec2) term);
    }

    public Vec2 copyFrom(Vec2 vec2) {
        re1 = vec2.re1;
        re2 = vec2.re2;
        im1 = vec2.im1;
        im2 = vec2.im2;
        zeroFlag = vec2.zeroFlag;
        return this;
    }

    /**
     * The copy is divided by the third component vec.zr + i*vec.zi, so a zero divisor leaves this
     * vector zeroed with the flag at 1 instead of the copied flag.
     */
    public Vec2 setFromVec(Vec vec) {
        re1 = vec.xr;
        re2 = vec.yr;
        im1 = vec.xi;
        im2 = vec.yi;
        zeroFlag = vec.flags;
        divideByComplex(vec.zr, vec.zi);
        return this;
    }

    /**
     * Compares doubles with ==, so NaN components never match and 0.0 equals -0.0; the flags must
     * match as well.
     */
    public boolean equalsVec(Vec2 vec2) {
        return re1 == vec2.re1 && re2 == vec2.re2 && im1 == vec2.im1 && im2 == vec2.im2 && zeroFlag == vec2.zeroFlag;
    }

    public Object clone() {
        return new Vec2(this);
    }

    public boolean accepts(Object obj) {
        return equalsVec((Vec2) obj);
    }

    /**
     * Copies this into the given object; remove copies the other way, from the object into this.
     */
    public void push(Object obj) {
        Vec2 target = (Vec2) obj;
        target.copyFrom(this);
    }

    public void remove(Object obj) {
        Vec2 source = (Vec2) obj;
        copyFrom(source);
    }

    public Vec2 setRealPair(double lu, double ro) {
        re1 = lu;
        im1 = 0.0;
        re2 = ro;
        im2 = 0.0;
        zeroFlag = 0;
        return this;
    }

    public Vec2 setAll(double re1, double im1, double re2, double im2) {
        this.re1 = re1;
        this.re2 = re2;
        this.im1 = im1;
        this.im2 = im2;
        zeroFlag = 0;
        return this;
    }

    public Vec2 setFromComplex(Complex lu, Complex ro) {
        re1 = lu.re;
        re2 = ro.re;
        im1 = lu.im;
        im2 = ro.im;
        zeroFlag = 0;
        return this;
    }

    public Vec2 setZero() {
        re1 = 0;
        re2 = 0;
        im1 = 0;
        im2 = 0;
        zeroFlag = 1;
        return this;
    }

    // Divides both components by the complex number d1 + i*d2.
    public Vec2 divideByComplex(double d1, double d2) {
        // d3 is the squared magnitude of the divisor. Each component is multiplied by the
        // conjugate d1 - i*d2 and divided by d3. Example: 2 + 0i divided by 0 + 1i gives d3 = 1,
        // d4 = 0 and d5 = -2, that is -2i. The temporaries are needed because re1 and im1 both
        // feed each new part. A nonzero divisor leaves zeroFlag unchanged.
        double d3 = d1 * d1 + d2 * d2;
        if (d3 == 0.0)
            return setZero();
        double d4 = (re1 * d1 + im1 * d2) / d3;
        double d5 = (-re1 * d2 + im1 * d1) / d3;
        re1 = d4;
        im1 = d5;
        d4 = (re2 * d1 + im2 * d2) / d3;
        d5 = (-re2 * d2 + im2 * d1) / d3;
        re2 = d4;
        im2 = d5;
        return this;
    }

    /**
     * Does not check for d = 0; normalize only calls it with a positive square root. The flag is
     * left as it is.
     */
    public Vec2 divideScalar(double d) {
        re1 /= d;
        im1 /= d;
        re2 /= d;
        im2 /= d;
        return this;
    }

    /**
     * Clears the flag first, then scales to unit length. For example, re1 = 3 and re2 = 4 give a
     * squared norm of 25 and become 0.6 and 0.8. A zero vector goes through setZero instead and
     * ends with the flag at 1.
     */
    public Vec2 normalize() {
        zeroFlag = 0;
        double d = squaredNorm();
        if (d != 0.0) {
            divideScalar(Math.sqrt(d));
        } else {
            setZero();
        }
        return this;
    }

    public String toString() {
        return "[" + re1 + "+i*" + im1 + "," + re2 + "+i*" + im2 + "]";
    }

    /**
     * Looks only at the four numbers, never at zeroFlag.
     */
    public boolean hasAnyComponent() {
        return re1 != 0.0 || re2 != 0.0 || im1 != 0.0 || im2 != 0.0;
    }

    public double squaredNorm() {
        return re1 * re1 + im1 * im1 + re2 * re2 + im2 * im2;
    }

    /**
     * Returns a new default Vec2 whose values are not taken from this one; copy2 is the method
     * that copies the contents through assign.
     */
    public ObjectStack copy() {
        return new Vec2();
    }

    public Assignable copy2() {
        Vec2 vec2 = new Vec2();
        vec2.assign(this);
        return vec2;
    }

    /**
     * These are static and shared by every Vec2, and each intersectLines call overwrites them.
     */
    public static final Vec scratchVec = new Vec();
    public static final Complex scratchA = new Complex();
    public static final Complex scratchB = new Complex();
    public static final Complex scratchC = new Complex();
    public static final Complex scratchD = new Complex();

    public Vec2 intersectLines(Vec fst1, Vec fst2, Vec snd1, Vec snd2) {
        // scratchVec is zeroed before each call and passed as the first argument to every
        // setCross.
        scratchVec.setZero();

        scratchA.setCross(scratchVec, fst1, snd1);
        scratchB.setCross(scratchVec, fst2, snd2);
        scratchC.setCross(scratchVec, fst1, snd2);
        scratchD.setCross(scratchVec, fst2, snd1);
        // After the two subtractions, A holds cross(fst1, snd1) - cross(fst2, snd2) and C holds
        // cross(fst1, snd2) - cross(fst2, snd1). These become the two components. normalize then
        // scales them to unit length, or zeroes them with flag 1 if both are zero.
        scratchA.subtract(scratchB);
        scratchC.subtract(scratchD);
        setFromComplex(scratchA, scratchC).normalize();
        return this;
    }

    public String describe() {
        return "[" + Complex.formatComplex(re1, im1) + "," + Complex.formatComplex(re2, im2) + "]";
    }

    public Value copyAsGeneric() {
        return (Vec2) copy2();
    }

    public boolean isFixed() {
        return false;
    }

    @Override
    public void reset() {
    }

    // section: the Value names of the methods above

    public int getPrecedence() {
        // These Value-named methods forward to the ones above. As a result getPrecedence is always
        // 0, isCacheable, isEmpty and lessThan are always false, and isValid is always true.
        return kind();
    }

    public boolean isCacheable() {
        return isFixed();
    }

    public boolean isEmpty() {
        return isLine();
    }

    public boolean lessThan(Value b) {
        return matches(b);
    }

    public String getValue() {
        return describe();
    }

    public ListValue toVector() {
        return asComplexList();
    }

    public Value copy3() {
        return copyAsGeneric();
    }

    public boolean isZero() {
        // True when all four numbers are 0, whatever zeroFlag holds.
        return !isNonZero();
    }

    public void assignTo(Vec target) {
        applyTo(target);
    }

    public boolean isValid() {
        return isDefined();
    }
}
