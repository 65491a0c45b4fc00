/*
 * Turns complex numbers, homogeneous points, lines and conic matrices into display text by
 * appending to a caller's StringBuffer. Most output goes through a few helpers. appendComplex and
 * appendReal write one complex value, using thresholds that hide tiny parts. appendSum,
 * appendSumProduct and appendFactor write one signed coefficient inside a longer equation. The
 * number formats and the texts looked up through Strings are static and shared by every instance,
 * so a precision change affects all callers. The choice of display form lives in per-instance
 * ObservableValue2 fields read by switch methods such as appendLine, appendPoint, appendConic and
 * appendAngle, while the angle reduction mode is static.
 */
package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class Formatter {
    /**
     * Nine patterns where index i keeps at most i fraction digits: index 0 rounds to whole numbers
     * and index 8 keeps up to eight. setDefaultPrecision and setDegreePrecision index into this
     * array, so the valid indexes are 0 to 8.
     */
    public static final DecimalFormat[] PRECISION_FORMATS;

    /**
     * One FieldPosition is passed to every format call here; the position it records is never read
     * afterwards.
     */
    public static final FieldPosition FIELD_POSITION;

    /**
     * Four fraction digits unless setDefaultPrecision swaps in a PRECISION_FORMATS entry;
     * appendReal uses it, and so do the angle methods for radians and multiples of π.
     */
    public static DecimalFormat defaultFormat;

    /**
     * One fraction digit by default; appendAngleDegrees is its only user here.
     */
    public static DecimalFormat degreeFormat;

    public static DecimalFormat integerFormat;

    /**
     * Built once as a space plus the "formatInvalid" text; it is appended after a value whose
     * flag, flags, zeroFlag or state field is non-zero.
     */
    private static String invalidSuffix;

    private static String horizontalText;

    private static String verticalText;

    private static String infinityText;

    /**
     * Separator between the two affine coordinates of a point, as written by appendVec, appendVec2
     * and appendVecCompact.
     */
    private static final String pointDelimiter;

    /**
     * Read by appendLine: 0 selects the plane form, 1 the "y =" form, 2 the "x =" form; any other
     * value appends nothing.
     */
    public ObservableValue2 lineFormat = new ObservableValue2("lineFormat", 1, true);

    /**
     * Read by appendAngle: 0 selects degrees, 1 radians, 2 multiples of π.
     */
    public ObservableValue2 angleFormat = new ObservableValue2("angleFormat", 0, true);

    /**
     * Read by appendConic: 0 selects the expanded appendConicAlt form, 1 the completed-square
     * appendCircleForm.
     */
    public ObservableValue2 circleFormat = new ObservableValue2("circleFormat", 1, true);

    /**
     * Read by appendPoint: 0 selects the homogeneous triple, 1 the affine pair, which falls back
     * to the triple for far points.
     */
    public ObservableValue2 pointFormat = new ObservableValue2("pointFormat", 1, true);

    /**
     * Chooses the unit suffix for appendLength and appendArea: 0 none, 1 cm, 2 mm, 3 inch.
     */
    public ObservableValue2 distanceFormat = new ObservableValue2("distanceFormat", 0, true);

    /**
     * Set by each constructor, so it holds the instance built last.
     */
    private static Formatter instance;

    static {
        // Static initialization runs in textual order, so this block runs before FORMATS,
        // numberFormat and DEFAULT below, which depend on the formats and texts set here.
        PRECISION_FORMATS = (new DecimalFormat[]{
                new DecimalFormat("##0"),
                new DecimalFormat("##0.#"),
                new DecimalFormat("##0.##"),
                new DecimalFormat("##0.###"),
                new DecimalFormat("##0.####"),
                new DecimalFormat("##0.#####"),
                new DecimalFormat("##0.######"),
                new DecimalFormat("##0.#######"),
                new DecimalFormat("##0.########")
        });

        FIELD_POSITION = new FieldPosition(0);
        defaultFormat = new DecimalFormat("##0.####");
        degreeFormat = new DecimalFormat("##0.#");
        integerFormat = new DecimalFormat("##0");
        // The leading space keeps the marker apart from the value it follows.
        invalidSuffix = new StringBuffer().append(" ").append(Strings.lookup("formatInvalid")).toString();
        horizontalText = Strings.lookup("formatHorizontal");
        verticalText = Strings.lookup("formatVertical");
        infinityText = Strings.lookup("formatInfinity");
        pointDelimiter = Strings.lookup("formatPointDelimiter");
    }

    /** the names other files give PRECISION_FORMATS */
    public static final DecimalFormat[] FORMATS = PRECISION_FORMATS, PRECISIONS = PRECISION_FORMATS;
    /** whole numbers, such as the seconds a wait has left */
    public static final DecimalFormat numberFormat = integerFormat;


    /**
     * Forces US symbols so the decimal separator is a point whatever the default locale is. It
     * changes the shared static format objects, so constructing any instance affects all
     * formatting; degreeFormat and integerFormat are left as created.
     */
    public Formatter() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        defaultFormat.setDecimalFormatSymbols(symbols);

        for (int i = 0; i < PRECISION_FORMATS.length; i++)
            PRECISION_FORMATS[i].setDecimalFormatSymbols(symbols);

        instance = this;
    }

    /**
     * Applies the same US symbols as the other constructor. It also registers one
     * DispatcherObserver on all five format values, and gives distanceFormat a second observer
     * that passes its new value on to the dispatcher.
     */
    public Formatter(Dispatcher dispatcher) {
        DispatcherObserver observer = new DispatcherObserver(dispatcher);
        lineFormat.addObserver(observer);
        angleFormat.addObserver(observer);
        circleFormat.addObserver(observer);
        pointFormat.addObserver(observer);
        distanceFormat.addObserver(observer);
        // The anonymous observer keeps the dispatcher in its own field; its update ignores both
        // arguments and reads distanceFormat.value directly.
        distanceFormat.addObserver(new Observer() {
            private final Dispatcher dispatcherRef = dispatcher;

            public void update(Observable obj, Object arg) {
                dispatcherRef.setDistanceFormat(distanceFormat.value);
            }

        });

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        for (int i = 0; i < PRECISION_FORMATS.length; i++)
            PRECISION_FORMATS[i].setDecimalFormatSymbols(symbols);

        defaultFormat.setDecimalFormatSymbols(symbols);
        instance = this;
    }

    /**
     * Must stay below the static block. Static initializers run top to bottom, and the constructor
     * calls setDecimalFormatSymbols on defaultFormat and PRECISION_FORMATS, which would still be
     * null if this line came first.
     */
    public static Formatter DEFAULT = new Formatter();

    /**
     * An idx outside 0..8 throws ArrayIndexOutOfBoundsException. Example: idx 2 selects "##0.##",
     * so appendReal then writes 3.14159 as "3.14". The chosen object is the array's own entry, so
     * it already carries the US symbols the constructors set.
     */
    public static void setDefaultPrecision(int idx) {
        defaultFormat = PRECISION_FORMATS[idx];
    }

    public static void setPrecision(int idx) {
        setDefaultPrecision(idx);
    }

    /**
     * Same index range as setDefaultPrecision. Example: idx 0 makes appendAngleDegrees round 45.6
     * degrees to "46°".
     */
    public static void setDegreePrecision(int idx) {
        degreeFormat = PRECISION_FORMATS[idx];
    }

    /**
     * Values with modulus below 1e-8 (squared below 1e-16) print as "0". Otherwise the real part
     * is always written, and the imaginary part only when its square exceeds 1e-7, that is when
     * |im| is above about 3.2e-4. Its sign moves into " + i*" or " - i*". Example: re 1.5, im -2
     * gives "1.5 - i*2"; re 2, im 1e-5 gives "2".
     */
    public static void appendComplex(StringBuffer buf, double re, double im) {
        if ((im * im + re * re) < 1e-16) {
            buf.append("0");
            return;
        }

        // pos marks where the number starts, so an empty formatting result can be replaced by "0".
        int pos = buf.length();

        appendReal(re, buf);
        if (buf.length() == pos) buf.append("0");

        if (im * im > 1e-7) {
            if (im > 0) {
                buf.append(" + i*");
                pos = buf.length();
                appendReal(im, buf);
            } else {
                buf.append(" - i*");
                pos = buf.length();
                appendReal(-im, buf);
            }

            if (buf.length() == pos) buf.append("0");
        }
    }

    /**
     * Infinite and NaN values both print as the infinity sign and never reach DecimalFormat; every
     * other value uses whatever defaultFormat currently is.
     */
    private static void appendReal(double d, StringBuffer buf) {
        if (Double.isInfinite(d) || Double.isNaN(d))
            buf.append("\u221e");
        else {
            defaultFormat.format(d, buf, FIELD_POSITION);
        }
    }

    /**
     * Same thresholds as the three-argument version, but it uses the caller's format, and a
     * negative imaginary part keeps its own minus: re 1, im -2 gives "1 + i*-2".
     */
    public static void appendComplex(StringBuffer buf, double re, double im, DecimalFormat f) {
        if ((im * im + re * re) < 1e-16) {
            buf.append("0");
            return;
        }

        int pos = buf.length();
        f.format(re, buf, FIELD_POSITION);
        if (buf.length() == pos) buf.append("0");

        if (im * im > 1e-7) {
            buf.append(" + i*");

            pos = buf.length();
            f.format(im, buf, FIELD_POSITION);
            if (buf.length() == pos) buf.append("0");
        }
    }

    /**
     * There is no zero shortcut: the real part is always written, even as 0. The imaginary part
     * appears when |im| exceeds 1e-14, with its sign split out; re 0, im -0.5 gives "0 - i*0.5".
     */
    public static void appendSignedComplex(StringBuffer buf, double re, double im, DecimalFormat f) {
        int pos = buf.length();
        f.format(re, buf, FIELD_POSITION);
        if (buf.length() == pos) buf.append("0");

        if (im > 1e-14) {
            buf.append(" + i*");

            pos = buf.length();
            f.format(im, buf, FIELD_POSITION);
            if (buf.length() == pos) buf.append("0");
        }

        if (im < -1e-14) {
            buf.append(" - i*");

            pos = buf.length();
            f.format(-im, buf, FIELD_POSITION);
            if (buf.length() == pos) buf.append("0");
        }
    }

    /**
     * Appends a term that follows earlier text, so it always starts with a spaced sign. A visibly
     * complex value is wrapped as " + (re + i*im)". A real value becomes " - 3" for -3 or " + 3"
     * for 3, and anything within 1e-13 of zero becomes " + 0".
     */
    public void appendSum(StringBuffer buf, double re, double im) {
        if (im * im > 1e-07) {
            buf.append(" + (");

            int pos = buf.length();

            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(" + i*");

            pos = buf.length();
            appendReal(im, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(")");
        } else if (re < -1e-13) {
            buf.append(" - ");
            int pos = buf.length();
            appendReal(-re, buf);
            if (buf.length() == pos) buf.append("0");
        } else if (re > 1e-13) {
            buf.append(" + ");
            int pos = buf.length();
            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");
        } else {
            buf.append(" + 0");
        }
    }

    /**
     * Same as appendSum, except that the complex case closes with ")*" so the variable written
     * next reads as multiplied; a real coefficient is followed by the variable directly, as in " +
     * 3x".
     */
    public void appendSumProduct(StringBuffer buf, double re, double im) {
        if (im * im > 1e-07) {
            buf.append(" + (");

            int pos = buf.length();

            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(" + i*");

            pos = buf.length();
            appendReal(im, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(")*");
        } else if (re < -1e-13) {
            buf.append(" - ");
            int pos = buf.length();
            appendReal(-re, buf);
            if (buf.length() == pos) buf.append("0");
        } else if (re > 1e-13) {
            buf.append(" + ");
            int pos = buf.length();
            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");
        } else {
            buf.append(" + 0");
        }
    }

    /**
     * Writes a leading coefficient with no plus sign: "(re + i*im)*", "-3", "3" or "0". The
     * imaginary part goes through appendReal unchanged, so a negative one prints as "i*-2".
     */
    public void appendFactor(StringBuffer buf, double re, double im) {
        if (im * im > 1e-07) {
            buf.append("(");

            int pos = buf.length();

            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(" + i*");

            pos = buf.length();
            appendReal(im, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(")*");
        } else if (re < -1e-13) {
            buf.append("-");
            int pos = buf.length();
            appendReal(-re, buf);
            if (buf.length() == pos) buf.append("0");
        } else if (re > 1e-13) {
            int pos = buf.length();
            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");
        } else {
            buf.append("0");
        }
    }

    /**
     * Variant for a value that stands before a power. Complex values close with ")" rather than
     * ")*", and a real part whose square is at most 1e-18 is left out, so re 0, im 2 gives "(
     * i*2)".
     */
    public void appendFactorAlt(StringBuffer buf, double re, double im) {
        if (im * im > 1e-7) {
            buf.append("(");

            int pos = buf.length();

            if (re * re > 1e-18) {
                appendReal(re, buf);
                if (buf.length() == pos) buf.append("0");
                buf.append(" + i*");
            } else {
                buf.append(" i*");
            }

            pos = buf.length();

            appendReal(im, buf);
            if (buf.length() == pos) buf.append("0");

            buf.append(")");
        } else if (re < -1e-13) {
            buf.append("-");
            int pos = buf.length();
            appendReal(-re, buf);
            if (buf.length() == pos) buf.append("0");
        } else if (re > 1e-13) {
            int pos = buf.length();
            appendReal(re, buf);
            if (buf.length() == pos) buf.append("0");
        } else {
            buf.append("0");
        }
    }

    /**
     * The invalid marker is added after the number whenever c.flag is non-zero.
     */
    public static void appendComplex(StringBuffer buf, Complex c) {
        appendComplex(buf, c.re, c.im);
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    public static void appendComplex(StringBuffer buf, Complex c, DecimalFormat f) {
        appendComplex(buf, c.re, c.im, f);
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    public static void appendSignedComplex(StringBuffer buf, Complex c, DecimalFormat f) {
        appendSignedComplex(buf, c.re, c.im, f);
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * The number alone, without a unit.
     */
    public void format(StringBuffer buf, Complex c) {
        // Produces the same output as the static appendComplex(buf, c), including the invalid
        // marker.
        appendComplex(buf, c);
    }

    /**
     * The suffix follows the number with no space, as in "2.5cm".
     */
    public void appendWithSuffix(StringBuffer buf, Complex c, String suffix) {
        appendComplex(buf, c);
        buf.append(suffix);
    }

    /**
     * Produces exactly what appendWithSuffix produces.
     */
    public void appendWithSuffixAlt(StringBuffer buf, Complex c, String suffix) {
        appendComplex(buf, c);
        buf.append(suffix);
    }

    /**
     * A distanceFormat value outside 0..3 appends nothing at all, not even the number.
     */
    public void appendLength(StringBuffer buf, Complex c) {
        switch (distanceFormat.getValue()) {
            case 0:
                appendWithSuffixAlt(buf, c, "");
                break;
            case 1:
                appendWithSuffixAlt(buf, c, "cm");
                break;
            case 2:
                appendWithSuffixAlt(buf, c, "mm");
                break;
            case 3:
                appendWithSuffixAlt(buf, c, "inch");
                break;
        }
    }

    /**
     * Like appendLength but with squared units, for example "4cm²"; values outside 0..3 also write
     * nothing.
     */
    public void appendArea(StringBuffer buf, Complex c) {
        switch (distanceFormat.getValue()) {
            case 0:
                appendWithSuffix(buf, c, "");
                break;
            case 1:
                appendWithSuffix(buf, c, "cm\u00B2");
                break;
            case 2:
                appendWithSuffix(buf, c, "mm\u00B2");
                break;
            case 3:
                appendWithSuffix(buf, c, "inch\u00B2");
                break;
        }
    }

    /**
     * Converts radians to degrees before formatting, so π/2 prints as "90°"; the invalid marker
     * comes after the degree sign.
     */
    public void appendAngleDegrees(StringBuffer buf, Complex c) {
        appendComplex(buf, c.re * 180.0 / Math.PI, c.im * 180.0 / Math.PI, degreeFormat);
        buf.append("\u00b0");
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Divides by π and appends the π sign, so 3π/4 prints as "0.75π" with the default four digits.
     */
    public void appendAnglePi(StringBuffer buf, Complex c) {
        appendComplex(buf, c.re / Math.PI, c.im / Math.PI, defaultFormat);
        buf.append("\u03c0");
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Writes the raw radian value with defaultFormat and no unit.
     */
    public void appendAngleRadians(StringBuffer buf, Complex c) {
        appendComplex(buf, c.re, c.im, defaultFormat);
        if (c.flag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Scratch value reused by every appendAngle call. Each call overwrites it before formatting,
     * and since it is public, a reader sees whatever the last call left in it.
     */
    public Complex normalizedAngle = new Complex();

    public void appendAngle(StringBuffer buf, Complex c) {
        // Modes 1-3 reduce the real part to [0, 2pi) and then fold or shift it
        switch (angleMode) {
            case 1:
                // Mode 1 example: 3π/2 stays 3π/2 after reduction, exceeds π, and folds to π/2, so
                // results lie in [0, π]. A negative input such as -π/2 first becomes 3π/2, because
                // floor(-0.25) is -1.
                normalizedAngle.set(c.re - 6.283185307179586D * Math.floor(c.re / (2.0D * Math.PI)), c.im);
                if (normalizedAngle.re > Math.PI)
                    normalizedAngle.set(6.283185307179586D - normalizedAngle.re, c.im);

                break;
            case 2:
                // Mode 2 keeps the reduced value in [0, 2π).
                normalizedAngle.set(c.re - 6.283185307179586D * Math.floor(c.re / (2.0D * Math.PI)), c.im);
                break;
            case 3:
                // Mode 3 shifts values above π down by 2π, so 3π/2 becomes -π/2 and results lie in
                // (-π, π].
                normalizedAngle.set(c.re - 6.283185307179586D * Math.floor(c.re / (2.0D * Math.PI)), c.im);
                if (normalizedAngle.re > Math.PI)
                    normalizedAngle.set(normalizedAngle.re - 6.283185307179586D, c.im);

                break;
            default:
                // Any other mode, including the initial 0, formats the angle unreduced.
                normalizedAngle.copyFrom(c);
        }
        // An angleFormat value outside 0..2 appends nothing.
        switch (angleFormat.getValue()) {
            case 0:
                appendAngleDegrees(buf, normalizedAngle);
                break;
            case 1:
                appendAngleRadians(buf, normalizedAngle);
                break;
            case 2:
                appendAnglePi(buf, normalizedAngle);
                break;
        }
    }

    /**
     * Reads v as homogeneous (x, y, z) with the y component negated. When z is non-zero, h2 = x/z
     * and h1 = -y/z are computed as complex divisions: multiply by z's conjugate, then divide by
     * |z|².
     */
    public static void appendVec(StringBuffer buf, Vec v) {
        double h2x = 0.0D;
        double h2y = 0.0D;
        double h1x = 0.0D;
        double h1y = 0.0D;
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = -v.yr;
        double p1y = -v.yi;
        double p2x = v.zr;
        double p2y = v.zi;
        double d2 = (p2x * p2x + p2y * p2y);
        if (d2 != 0.0D) {
            h2x = (p0x * p2x + p0y * p2y);
            h2y = (-p0x * p2y + p0y * p2x);
            h1x = (p1x * p2x + p1y * p2y);
            h1y = (-p1x * p2y + p1y * p2x);
            h2x /= d2;
            h2y /= d2;
            h1x /= d2;
            h1y /= d2;
        }

        buf.append("(");
        // The affine pair is shown only when z is non-zero and the squared sum of both quotients
        // is below 10000, that is a combined size under 100. Otherwise the triple "(x:-y:z)" is
        // shown. Example: x 2, y -4, z 2 gives h2 1, h1 2, and prints "(1", the delimiter, then
        // "2)".
        if (!(d2 != 0.0D && (h2x * h2x + h2y * h2y + h1x * h1x + h1y * h1y) < 10000.0D)) {
            appendComplex(buf, p0x, p0y);
            buf.append(":");
            appendComplex(buf, p1x, p1y);
            buf.append(":");
            appendComplex(buf, p2x, p2y);
        } else {
            appendComplex(buf, h2x, h2y);
            buf.append(pointDelimiter);
            appendComplex(buf, h1x, h1y);
        }
        buf.append(")");
        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Writes the triple as stored, with y not negated, through appendComplex and so with
     * defaultFormat.
     */
    public static void appendVecPlain(StringBuffer buf, Vec v) {
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = v.yr;
        double p1y = v.yi;
        double p2x = v.zr;
        double p2y = v.zi;

        buf.append("(");
        appendComplex(buf, p0x, p0y);
        buf.append(":");
        appendComplex(buf, p1x, p1y);
        buf.append(":");
        appendComplex(buf, p2x, p2y);
        buf.append(")");
        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Writes the same unnegated triple with the caller's format, through the appendComplex
     * overload that keeps the sign inside the formatted number.
     */
    public static void appendVec(StringBuffer buf, Vec v, DecimalFormat df) {
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = v.yr;
        double p1y = v.yi;
        double p2x = v.zr;
        double p2y = v.zi;

        buf.append("(");
        appendComplex(buf, p0x, p0y, df);
        buf.append(":");
        appendComplex(buf, p1x, p1y, df);
        buf.append(":");
        appendComplex(buf, p2x, p2y, df);
        buf.append(")");
        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Writes the two complex values of a Vec2 as a pair separated by pointDelimiter, and adds the
     * invalid marker when zeroFlag is non-zero.
     */
    public static void appendVec2(StringBuffer buf, Vec2 v, DecimalFormat df) {
        double h1x = v.re1;
        double h1y = v.im1;
        double h2x = v.re2;
        double h2y = v.im2;

        buf.append("(");
        appendComplex(buf, h1x, h1y, df);
        buf.append(pointDelimiter);
        appendComplex(buf, h2x, h2y, df);
        buf.append(")");
        if (v.zeroFlag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Writes a·x + b·y = c. Here a and b come from x and negated y, c comes from -z, and all three
     * are divided by bet, the length of (a, b). bet is negated when z's real part is positive, so
     * c's real part is never negative. Example: x 3, y -4, z 5 gives bet -5, coefficients -0.6 and
     * -0.8, and right side 1.
     */
    public void appendPlane(StringBuffer buf, Vec v) {
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = -v.yr;
        double p1y = -v.yi;
        double p2x = v.zr;
        double p2y = v.zi;

        double bet = Math.sqrt(p0x * p0x + p0y * p0y + p1x * p1x + p1y * p1y);
        if (p2x > 0) bet *= -1;
        if (bet != 0) {
            p0x /= bet;
            p0y /= bet;
            p1x /= bet;
            p1y /= bet;
            p2x /= bet;
            p2y /= bet;
        }

        // A bet² below 1e-17 means x and y are both at or near zero. Then only infinityText is
        // written, returning before the invalid-marker check.
        if (bet * bet < 1e-17) {
            buf.append(infinityText);
            return;
        }

        appendFactor(buf, p0x, p0y);
        buf.append("x ");
        appendSumProduct(buf, p1x, p1y);
        buf.append("y = ");
        appendFactor(buf, -p2x, -p2y);

        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Solves p0·X + p1·Y + p2 = 0 for Y, with p0 = x, p1 = -y and p2 = z. It computes h1 = p0/p1
     * and h2 = p2/p1 and prints "y = -h1 x + -h2". Example: x 2, y 1, z -4 gives h1 -2, h2 4, and
     * "y = 2x  - 4".
     */
    public void appendLineYForm(StringBuffer buf, Vec v) {
        double h1x = 0.0D;
        double h1y = 0.0D;
        double h2x = 0.0D;
        double h2y = 0.0D;
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = -v.yr;
        double p1y = -v.yi;
        double p2x = v.zr;
        double p2y = v.zi;
        double d = Math.sqrt(p0x * p0x + p0y * p0y + p1x * p1x + p1y * p1y);
        // When x and y are both near zero, it writes infinityText plus any invalid marker and
        // stops.
        if (d * d < 1e-17) {
            buf.append(infinityText);
            if (v.flags != 0)
                buf.append(invalidSuffix);
            return;
        }

        double d2 = (p1x * p1x + p1y * p1y);
        if (d2 != 0.0D) {
            h1x = (p0x * p1x + p0y * p1y);
            h1y = (-p0x * p1y + p0y * p1x);
            h2x = (p2x * p1x + p2y * p1y);
            h2y = (-p2x * p1y + p2y * p1x);
            h1x /= d2;
            h1y /= d2;
            h2x /= d2;
            h2y /= d2;
        }

        // A zero p1 means the line cannot be solved for y, so verticalText is written instead.
        if (d2 != 0.0D) {
            buf.append("y = ");

            appendFactor(buf, -h1x, -h1y);
            buf.append("x ");
            appendSum(buf, -h2x, -h2y);
        } else {
            buf.append(verticalText);
        }
        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Mirror of appendLineYForm that divides by p0: h1 = p1/p0 and h2 = p2/p0, printed as "x = -h1
     * y + -h2". When p0 is zero, horizontalText is written instead.
     */
    public void appendLineXForm(StringBuffer buf, Vec v) {
        double h1x = 0.0D;
        double h1y = 0.0D;
        double h2x = 0.0D;
        double h2y = 0.0D;
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = -v.yr;
        double p1y = -v.yi;
        double p2x = v.zr;
        double p2y = v.zi;
        double d = Math.sqrt(p0x * p0x + p0y * p0y + p1x * p1x + p1y * p1y);
        if (d * d < 1e-17) {
            buf.append(infinityText);
            if (v.flags != 0)
                buf.append(invalidSuffix);
            return;
        }

        double d2 = (p0x * p0x + p0y * p0y);
        if (d2 != 0.0D) {
            h1x = (p1x * p0x + p1y * p0y);
            h1y = (-p1x * p0y + p1y * p0x);
            h2x = (p2x * p0x + p2y * p0y);
            h2y = (-p2x * p0y + p2y * p0x);
            h1x /= d2;
            h1y /= d2;
            h2x /= d2;
            h2y /= d2;
        }

        if (d2 != 0.0D) {
            buf.append("x = ");

            appendFactor(buf, -h1x, -h1y);
            buf.append("y ");
            appendSum(buf, -h2x, -h2y);
        } else {
            buf.append(horizontalText);
        }
        if (v.flags != 0)
            buf.append(invalidSuffix);
    }

    /**
     * A lineFormat value outside 0..2 writes nothing.
     */
    public void appendLine(StringBuffer buf, Vec v) {
        switch (lineFormat.getValue()) {
            case 0:
                appendPlane(buf, v);
                break;
            case 1:
                appendLineYForm(buf, v);
                break;
            case 2:
                appendLineXForm(buf, v);
                break;
        }
    }

    /**
     * A flagged vector prints only the invalid marker, without coordinates. Otherwise the same
     * affine test as appendVec decides, and a point at or near infinity is passed to
     * appendVecQuarter.
     */
    public void appendVecCompact(StringBuffer buf, Vec v) {
        if (v.flags != 0) {
            buf.append(invalidSuffix);
            return;
        }

        double h2x = 0.0D;
        double h2y = 0.0D;
        double h1x = 0.0D;
        double h1y = 0.0D;
        double p0x = v.xr;
        double p0y = v.xi;
        double p1x = -v.yr;
        double p1y = -v.yi;
        double p2x = v.zr;
        double p2y = v.zi;
        double d2 = (p2x * p2x + p2y * p2y);

        if (d2 != 0.0D) {
            h2x = (p0x * p2x + p0y * p2y);
            h2y = (-p0x * p2y + p0y * p2x);
            h1x = (p1x * p2x + p1y * p2y);
            h1y = (-p1x * p2y + p1y * p2x);
            h2x /= d2;
            h2y /= d2;
            h1x /= d2;
            h1y /= d2;
        }

        // Fall back to homogeneous coordinates for points at or near infinity
        if (!(d2 != 0.0D && (h2x * h2x + h2y * h2y + h1x * h1x + h1y * h1y) < 10000.0D)) {
            appendVecQuarter(buf, v);
            return;
        }
        // Reached only when flags is zero, so no invalid marker follows the pair.
        buf.append("(");
        appendComplex(buf, h2x, h2y);
        buf.append(pointDelimiter);
        appendComplex(buf, h1x, h1y);
        buf.append(")");
    }

    /**
     * Divides every component by 4 and negates y; scaling all three leaves the homogeneous point
     * unchanged. Example: x 4, y 8, z 4 prints "(1:-2:1)". A flagged vector prints only the
     * invalid marker.
     */
    public void appendVecQuarter(StringBuffer buf, Vec v) {
        if (v.flags != 0) {
            buf.append(invalidSuffix);
            return;
        }
        double p0x = v.xr / 4.0D;
        double p0y = v.xi / 4.0D;
        double p1x = -v.yr / 4.0D;
        double p1y = -v.yi / 4.0D;
        double p2x = v.zr / 4.0D;
        double p2y = v.zi / 4.0D;
        buf.append("(");
        appendComplex(buf, p0x, p0y);
        buf.append(":");
        appendComplex(buf, p1x, p1y);
        buf.append(":");
        appendComplex(buf, p2x, p2y);
        buf.append(")");
    }

    /**
     * A pointFormat value outside 0..1 writes nothing.
     */
    public void appendPoint(StringBuffer buf, Vec v) {
        switch (pointFormat.getValue()) {
            case 0:
                appendVecQuarter(buf, v);
                break;
            case 1:
                appendVecCompact(buf, v);
                break;
        }
    }

    /**
     * Reads the symmetric 3×3 matrix as the coefficients of x², y², xy, x, y and a constant,
     * summing each pair of off-diagonal entries. The xy and y sums are negated, like the y
     * component in the point and line methods; the x sum is not. Every coefficient is then divided
     * by a pivot so that the pivot becomes 1. Example: C 0 and A 2 make A the pivot, every
     * coefficient is halved, and x² gets coefficient 1.
     */
    public void appendConicGeneral(StringBuffer buf, ConicData m) {
        Coefficients v = new Coefficients(m);
        double alpx = 0.0D;
        double alpy = 0.0D;
        double bets = 0.0D;
        double betc = 0.0D;
        double gams = 0.0D;
        double gamc = 0.0D;
        double dels = 0.0D;
        double delc = 0.0D;
        double epss = 0.0D;
        double epsc = 0.0D;
        double zets = 0.0D;
        double zetc = 0.0D;

        double alp1x = v.reA;
        double alp1y = v.imA;
        double bet1x = v.reB;
        double bet1y = v.imB;
        double gam1x = v.reC;
        double gam1y = v.imC;
        double del1x = -v.reD1 - v.reD2;
        double del1y = -v.imD1 - v.imD2;
        double eps1x = v.reE1 + v.reE2;
        double eps1y = v.imE1 + v.imE2;
        double zet1x = -v.reF1 - v.reF2;
        double zet1y = -v.imF1 - v.imF2;

        // Pick the first non-vanishing coefficient to normalize by
        double p = gam1x * gam1x + gam1y * gam1y;
        double pivotx = gam1x;
        double pivoty = gam1y;
        if (p < 1e-14) {
            p = (alp1x * alp1x + alp1y * alp1y);
            pivotx = alp1x;
            pivoty = alp1y;
        }
        if (p < 1e-14) {
            p = (bet1x * bet1x + bet1y * bet1y);
            pivotx = bet1x;
            pivoty = bet1y;
        }
        if (p < 1e-14) {
            p = (del1x * del1x + del1y * del1y);
            pivotx = del1x;
            pivoty = del1y;
        }
        if (p < 1e-14) {
            p = 1.0D;
            pivotx = 1.0D;
            pivoty = 0.0D;
        }
        // p is at least 1e-14, or exactly 1, by this point, so this test always passes. Each
        // coefficient is multiplied by the pivot's conjugate and divided by |pivot|², which is
        // complex division.
        if (p != 0.0D) {
            alpx = (alp1x * pivotx + alp1y * pivoty);
            alpy = (-alp1x * pivoty + alp1y * pivotx);
            bets = (bet1x * pivotx + bet1y * pivoty);
            betc = (-bet1x * pivoty + bet1y * pivotx);
            gams = (gam1x * pivotx + gam1y * pivoty);
            gamc = (-gam1x * pivoty + gam1y * pivotx);
            dels = (del1x * pivotx + del1y * pivoty);
            delc = (-del1x * pivoty + del1y * pivotx);
            epss = (eps1x * pivotx + eps1y * pivoty);
            epsc = (-eps1x * pivoty + eps1y * pivotx);
            zets = (zet1x * pivotx + zet1y * pivoty);
            zetc = (-zet1x * pivoty + zet1y * pivotx);
            alpx /= p;
            alpy /= p;
            bets /= p;
            betc /= p;
            gams /= p;
            gamc /= p;
            dels /= p;
            delc /= p;
            epss /= p;
            epsc /= p;
            zets /= p;
            zetc /= p;
        }
        // Terms are written in the order x², y², xy, x, y, then the constant. appendSumProduct
        // supplies each sign, and a complex constant also ends with ")*".
        appendFactor(buf, alpx, alpy);
        buf.append("x\u00b2 ");
        appendSumProduct(buf, bets, betc);
        buf.append("y\u00b2 ");
        appendSumProduct(buf, dels, delc);
        buf.append("xy ");
        appendSumProduct(buf, epss, epsc);
        buf.append("x ");
        appendSumProduct(buf, zets, zetc);
        buf.append("y ");
        appendSumProduct(buf, gams, gamc);
        buf.append(" = 0");
        if (v.zeroFlag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Normalizes by A alone and writes the completed square (x - m)² + (y - n)² = r², with m =
     * -eps/2 and n = -zet/2. When |A|² is below 1e-14 it writes the general form instead. B and
     * the xy entries are never read.
     */
    public void appendCircleForm(StringBuffer buf, ConicData m) {
        Coefficients v = new Coefficients(m);
        double gams = 0.0D;
        double gamc = 0.0D;
        double epss = 0.0D;
        double epsc = 0.0D;
        double zets = 0.0D;
        double zetc = 0.0D;

        double alp1x = v.reA;
        double alp1y = v.imA;
        double gam1x = v.reC;
        double gam1y = v.imC;
        double eps1x = v.reE1 + v.reE2;
        double eps1y = v.imE1 + v.imE2;
        double zet1x = -v.reF1 - v.reF2;
        double zet1y = -v.imF1 - v.imF2;

        double p = (alp1x * alp1x + alp1y * alp1y);
        double pivotx = alp1x;
        double pivoty = alp1y;

        if (p < 1e-14) {
            appendConicGeneral(buf, v);
            return;
        }
        if (p != 0.0D) {
            gams = (gam1x * pivotx + gam1y * pivoty);
            gamc = (-gam1x * pivoty + gam1y * pivotx);
            epss = (eps1x * pivotx + eps1y * pivoty);
            epsc = (-eps1x * pivoty + eps1y * pivotx);
            zets = (zet1x * pivotx + zet1y * pivoty);
            zetc = (-zet1x * pivoty + zet1y * pivotx);

            gams /= p;
            gamc /= p;
            epss /= p;
            epsc /= p;
            zets /= p;
            zetc /= p;
        }
        // Example: eps -2, zet 4, gams 1 give m 1 and n -2, so r² = 1 + 4 - 1 = 4, printed as "(x
        // - 1)² + (y  + 2)² = 2²".
        double mx = -epss / 2.0D;
        double my = -epsc / 2.0D;
        double nx = -zets / 2.0D;
        double ny = -zetc / 2.0D;

        // Squared radius; take its complex square root unless it is a non-negative real
        double arx = mx * mx - my * my + nx * nx - ny * ny - gams;
        double ary = 2.0D * mx * my + 2.0D * nx * ny - gamc;
        // r² counts as real when its real part is at least -1e-16 and its imaginary part squared
        // is below 1e-13. Otherwise the square root is taken in polar form: atan2 keeps phi in
        // (-π, π], and the sign flip picks the root with non-negative imaginary part. Example: r²
        // = -4 gives phi π and a root of about 2i, printed as "( i*2)²".
        if (!(arx >= -1e-16 && ary * ary < 1e-13)) {
            double dist = Math.sqrt(arx * arx + ary * ary);
            dist = Math.sqrt(dist);
            double phi = Math.atan2(ary, arx);
            ary = dist * Math.sin(phi / 2.0D);
            arx = dist * Math.cos(phi / 2.0D);
            if (ary < 0.0D) {
                arx = -arx;
                ary = -ary;
            }
        } else {
            arx = Math.sqrt(arx);
            ary = 0.0D;
        }
        buf.append("(x ");
        appendSum(buf, -mx, -my);
        buf.append(")\u00b2 + (y ");
        appendSum(buf, -nx, -ny);
        buf.append(")\u00b2 = ");
        appendFactorAlt(buf, arx, ary);
        buf.append("\u00b2");
        if (v.zeroFlag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Uses the same normalization and fallback as appendCircleForm but prints the expanded
     * equation. The leading "x² + y²" is fixed text, so only A, C and the x and y sums enter; the
     * constant goes through appendSum, so it has no trailing "*".
     */
    public void appendConicAlt(StringBuffer buf, ConicData m) {
        Coefficients v = new Coefficients(m);
        double gams = 0.0D;
        double gamc = 0.0D;
        double epss = 0.0D;
        double epsc = 0.0D;
        double zets = 0.0D;
        double zetc = 0.0D;

        double alp1x = v.reA;
        double alp1y = v.imA;
        double gam1x = v.reC;
        double gam1y = v.imC;
        double eps1x = v.reE1 + v.reE2;
        double eps1y = v.imE1 + v.imE2;
        double zet1x = -v.reF1 - v.reF2;
        double zet1y = -v.imF1 - v.imF2;

        double p = alp1x * alp1x + alp1y * alp1y;
        double pivotx = alp1x;
        double pivoty = alp1y;

        if (p < 1e-14) {
            appendConicGeneral(buf, v);
            return;
        }

        if (p != 0.0D) {
            gams = (gam1x * pivotx + gam1y * pivoty);
            gamc = (-gam1x * pivoty + gam1y * pivotx);
            epss = (eps1x * pivotx + eps1y * pivoty);
            epsc = (-eps1x * pivoty + eps1y * pivotx);
            zets = (zet1x * pivotx + zet1y * pivoty);
            zetc = (-zet1x * pivoty + zet1y * pivotx);

            gams /= p;
            gamc /= p;
            epss /= p;
            epsc /= p;
            zets /= p;
            zetc /= p;
        }

        buf.append("x\u00b2 + y\u00b2");
        appendSumProduct(buf, epss, epsc);
        buf.append("x ");
        appendSumProduct(buf, zets, zetc);
        buf.append("y ");
        appendSum(buf, gams, gamc);
        buf.append(" = 0");
        if (v.zeroFlag != 0)
            buf.append(invalidSuffix);
    }

    /**
     * Static alias that passes straight through to appendVec2.
     */
    public static void appendValue(StringBuffer buf, Vec2 v, DecimalFormat df) {
        appendVec2(buf, v, df);
    }

    /**
     * A point's coordinates in the point format (PointValue.toText).
     */
    public void appendTo(StringBuffer buf, Vec v) {
        // Delegates to appendPoint, so pointFormat decides the form.
        appendPoint(buf, v);
    }

    /**
     * An angle value (of a point on a circle) in the angle format.
     */
    public void appendTo(StringBuffer buf, Complex c) {
        // Delegates to appendAngle, so both angleMode and angleFormat apply.
        appendAngle(buf, c);
    }

    public void appendValue(StringBuffer buf, ConicData v) {
        // Always the general conic form, whatever circleFormat holds.
        appendConicGeneral(buf, v);
    }

    /**
     * A circle of restricted Euclidean geometry, in the circle format.
     */
    public void appendRestricted(StringBuffer buf, ConicData v) {
        // Delegates to appendConic, which switches on circleFormat.
        appendConic(buf, v);
    }

    /**
     * The entries of a symmetric conic matrix under their coefficient names: A, B, C are the
     * diagonal, D1/D2, E1/E2, F1/F2 the entries 01/10, 02/20, 12/21.
     */
    private static final class Coefficients {
        /**
         * Copied once at construction; each pair of mirrored off-diagonal entries is kept
         * separately, and the formatters add the two together.
         */
        final double reA, imA, reB, imB, reC, imC, reD1, imD1, reD2, imD2, reE1, imE1, reE2, imE2, reF1, imF1, reF2, imF2;
        /**
         * Copied from the matrix's state; a non-zero value makes the formatters append the invalid
         * marker.
         */
        final int zeroFlag;
        /**
         * Kept so that the general form can be rebuilt from the original ConicData when circle
         * normalization falls back.
         */
        final ConicData matrix;

        Coefficients(ConicData m) {
            matrix = m;
            reA = m.m00r; imA = m.m00i; reB = m.m11r; imB = m.m11i; reC = m.m22r; imC = m.m22i;
            reD1 = m.m01r; imD1 = m.m01i; reD2 = m.m10r; imD2 = m.m10i;
            reE1 = m.m02r; imE1 = m.m02i; reE2 = m.m20r; imE2 = m.m20i;
            reF1 = m.m12r; imF1 = m.m12i; reF2 = m.m21r; imF2 = m.m21i;
            zeroFlag = m.state;
        }
    }

    /**
     * Lets appendCircleForm and appendConicAlt fall back using the Coefficients they already hold;
     * it passes the stored ConicData to the public overload, which builds a fresh Coefficients.
     */
    private void appendConicGeneral(StringBuffer buf, Coefficients v) {
        appendConicGeneral(buf, v.matrix);
    }

    /**
     * A circleFormat value outside 0..1 writes nothing.
     */
    public void appendConic(StringBuffer buf, ConicData v) {
        switch (circleFormat.getValue()) {
            case 0:
                appendConicAlt(buf, v);
                break;
            case 1:
                appendCircleForm(buf, v);
                break;
        }
    }

    /**
     * Static, so the reduction mode is shared by every Formatter, unlike the per-instance format
     * values; appendAngle reads it on each call.
     */
    public static void setAngleMode(int s) {
        angleMode = s;
    }

    /**
     * Assigned last in static initialization order; mode 0 means appendAngle does no reduction.
     */
    private static int angleMode = 0;
}
