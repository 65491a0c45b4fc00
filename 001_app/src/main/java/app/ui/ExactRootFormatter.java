/*
 * Turns a numeric formula argument into short exact-looking text: a rational plus a rational
 * multiple of pi, a rational plus a rational multiple of a square root, or, for non-real values, a
 * real part plus an imaginary square-root term. Integer coefficient triples come from
 * MatrixMath.computeEigenvector and are rounded to longs before the quadratic-formula builders use
 * them. formatPiTerm and formatRealRoot store in lastError how far their closed form is from the
 * input, and formatComplex reads it straight after each call to decide between those forms and the
 * plain decimal text.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ExactRootFormatter extends AbstractFormulaCommand
{
  public ExactRootFormatter(CindyScriptCompiler compiler)
  {
    super(compiler);
  }

  /**
   * The result's magnitude is the gcd, and its sign is the sign of a*b, because each negative
   * input flips the sign once. Example: gcd(12,18) swaps to gcd(18,12), then gcd(12,6), then
   * gcd(6,0) = 6, while gcd(-6,4) = -2.
   */
  private long gcd(long a, long b)
  {
    if (a < 0)
      return -gcd(-a, b);
    if (b < 0)
      return -gcd(a, -b);
    if (a < b)
      return gcd(b, a);
    if (b == 0)
      return a;
    return gcd(b, a % b);
  }

  /**
   * Accepts the triple only when the weight on the fixed third constant is exactly zero, so the
   * relation links x and 1 alone; the first two weights are rounded to longs, otherwise null is
   * returned.
   */
  private long[] toIntegerPair(double x)
  {
    double[] eigen = MatrixMath.computeEigenvector(new double[] { x, 1, 8.539734222673566 }, 15);
    if (eigen != null && eigen[2] == 0.0)
    {
      return new long[] { (long) Math.round(eigen[0]), (long) Math.round(eigen[1]) };
    }
    else
      return null;

  }

  private String formatComplexExact(Complex z)
  {

    double reC = z.re;
    double imC = z.im;
    // find integer relations for the real part and the squared modulus
    long[] reZ = toIntegerPair(reC);
    long[] reZZ = toIntegerPair(reC * reC + imC * imC);

    // If either relation is not found, the default Complex text is returned.
    if (reZ == null || reZZ == null)
      return z.toString();

    // z and its conjugate are the roots of x^2 - 2*re*x + |z|^2; pick the one matching the imaginary part
    return formatQuadraticRoot(imC, -reZ[0] * reZZ[0], -reZ[1] * reZZ[0] * 2, reZ[0] * reZZ[1]);

  }

  private String formatComplex(Complex z)
  {
    if (z.isZero())
      return "0";
    // two cases: z is real, or z is complex
    if (!z.isReal())
    {
      return formatComplexExact(z);
    }
    // ok, z real

    // degree at most two algebraic relations: p/q*pi, p/q+r/s*sqrt(r)
    double[] piRatJ = MatrixMath.computeEigenvector(new double[] { Math.PI, z.re, 1.0 }, 15);
    String candidate = new StringBuffer().append("").append(z.re).toString();
    String robustCandidate = "";
    String algebraicCandidate = "";
    // These sentinels exceed the acceptance limits below, so a search that fails or is rejected
    // never wins the size comparison.
    double tpi = 10000;
    double tro = 10000;
    double t = 100000;
    // t is assigned inside the condition, and the pi relation counts only if its largest
    // coefficient is under 3000.
    if (piRatJ != null && (t = maxAbs(piRatJ)) < 3000)
    {
      robustCandidate = formatPiTerm(z.re, piRatJ[0], -piRatJ[1], piRatJ[2]);
      tpi = lastError;
    }

    double[] alg = MatrixMath.computeEigenvector(new double[] { z.re * z.re, z.re, 1 }, 15);
    double ro = 100000;
    // Adding 10 makes the pi form win when both relations have equal largest coefficients; for
    // example, maxima 4 and 4 give t = 4 and ro = 14.
    if (alg != null && (ro = 10.0 + maxAbs(alg)) < 9000)
    {
      algebraicCandidate = formatRealRoot(z.re, alg[0], alg[1], alg[2]);
      tro = lastError;
    }

    // A closed form replaces the decimal text only if its relation has the smaller coefficients
    // and reproduces z.re within 1e-12; if t equals ro, the decimal text is kept.
    if (t < ro && tpi < 1e-12)
      candidate = robustCandidate;
    if (ro < t && tro < 1e-12)
      candidate = algebraicCandidate;

    return candidate;
  }

  private double maxAbs(double[] v)
  {
    double s = Math.abs(v[0]);
    if (Math.abs(v[1]) > s)
      s = Math.abs(v[1]);
    if (Math.abs(v[2]) > s)
      s = Math.abs(v[2]);
    return s;
  }

  /**
   * Always prefixes an explicit sign. Example: (6,-4) gives sign "-" and 6/4, which reduces to
   * "-3/2"; (-6,-4) gives gcd 2 and -3/-2, which is flipped to "+3/2".
   */
  private String formatRational(long p, long q)
  {
    String sign = "+";
    if (p * q < 0)
    {
      p = Math.abs(p);
      q = Math.abs(q);
      sign = "-";
    }

    long gcd = gcd(p, q);

    p = p / gcd;
    q = q / gcd;
    if (p < 0 && q < 0)
    {
      p *= -1;
      q *= -1;
    }

    if (q == 1)
      return new StringBuffer().append(sign).append(p).toString();
    else
      return new StringBuffer().append(sign).append(p).append("/").append(q).toString();
  }

  /**
   * Example: r = 72 returns 6, which leaves 2 under the root. Negative r also works because Java's
   * % gives zero for exact multiples, and r = 0 returns 3000.
   */
  private long largestSquareFactor(long r)
  {
    for (long s = 3000; s > 0; --s)
    {
      if (r % (s * s) == 0)
        return s;
    }
    return 1;
  }

  /**
   * Example with z = 1+2i: a = -1, b = 2 and c = -5 give s_a "+1" and discriminant -16 = 4*4*(-1).
   * That builds "+i*2*sqrt(1)", and since y = 2 matches +2, the result is "1+i*2*sqrt(1)".
   */
  private String formatQuadraticRoot(double y, long a, long b, long c)
  {
    // both roots have the form p+rsqrt(q). Determine them, then output
    // the root closer to y.
    String s_a = formatRational(-b, 2 * a);
    // -b/(2*a)+-sqrt((b*b-4*c*a)/(4*a*a))
    // b*b-4*c*a = r*r*s
    long ca = b * b - 4 * c * a;

    long r = largestSquareFactor(ca);

    long s = ca / (r * r);

    // now we have r*r*s, take sqrt
    String ss_a;
    if (r == 2 * a)
      ss_a = new StringBuffer().append("+i*sqrt(").append(-s).append(")").toString();
    else if (r == -2 * a)
      ss_a = new StringBuffer().append("+i*sqrt(").append(-s).append(")").toString();
    else
      ss_a = new StringBuffer().append("+i*").append(formatRational(r, 2 * a).substring(1)).append("*sqrt(")
          .append(-s).append(")").toString();

    String ss_b = new StringBuffer().append("-").append(ss_a.substring(1)).toString();

    // Sign and NSign are plus and minus the imaginary magnitude sqrt(|disc|)/|2a|, and y is
    // compared against them.
    double Sign = Math.sqrt(Math.abs(((double) b * b - 4.0 * c * a) / (4.0 * a * a)));
    double NSign = -Math.sqrt(Math.abs(((double) b * b - 4.0 * c * a) / (4.0 * a * a)));
    if (s_a.equals("+0") || s_a.equals("-0"))
      s_a = "";

    String res;
    if (Math.abs(y - Sign) < Math.abs(y - NSign))
    {
      res = new StringBuffer().append(s_a).append(ss_a).toString();
    }
    else
      res = new StringBuffer().append(s_a).append(ss_b).toString();
    if (res.startsWith("+"))
      res = res.substring(1);
    return res;

  }

  /**
   * Example with 1+sqrt(2): a = 1, b = -2 and c = -1 give s_a "+1" and discriminant 8 = 2*2*2.
   * Since r = 2a, the term is "+sqrt(2)", and y ≈ 2.414 matches the plus root, giving "1+sqrt(2)".
   */
  private String formatRealRoot(double y, double aa, double bb, double cc)
  {
    // round the coefficients to integers
    long a = Math.round(aa);
    long b = Math.round(bb);
    long c = Math.round(cc);

    // both roots have the form p+rsqrt(q). Determine them, then output
    // the root closer to y.
    String s_a = formatRational(-b, 2 * a);
    // -b/(2*a)+-sqrt((b*b-4*c*a)/(4*a*a))
    // b*b-4*c*a = r*r*s
    long ca = b * b - 4 * c * a;

    long r = largestSquareFactor(ca);

    long s = ca / (r * r);

    // now we have r*r*s, take sqrt
    String ss_a;
    if (r == 2 * a)
      ss_a = new StringBuffer().append("+sqrt(").append(s).append(")").toString();
    else if (r == -2 * a)
      ss_a = new StringBuffer().append("-sqrt(").append(s).append(")").toString();
    else
      ss_a = new StringBuffer().append(formatRational(r, 2 * a)).append("*sqrt(").append(s).append(")").toString();

    // The unrounded coefficients are used here, so lastError measures the input against the
    // relation as computeEigenvector returned it.
    double real = -bb / (2 * aa);

    double rest_a = (bb * bb - 4 * cc * aa) / (4 * aa * aa);

    // Whatever sign formatRational put first is dropped, and ss_a and ss_b are rebuilt as "+" and
    // "-" versions of the same magnitude term.
    String ss_b = new StringBuffer().append("-").append(ss_a.substring(1)).toString();
    ss_a = new StringBuffer().append("+").append(ss_b.substring(1)).toString();
    double Sign = real + Math.sqrt(Math.abs(rest_a));
    double NSign = real - Math.sqrt(Math.abs(rest_a));
    if (s_a.equals("+0") || s_a.equals("-0"))
      s_a = "";

    String res;
    if (Math.abs(y - Sign) < Math.abs(y - NSign))
    {
      lastError = Math.abs(y - Sign);
      res = new StringBuffer().append(s_a).append(ss_a).toString();
    }
    else
    {
      lastError = Math.abs(y - NSign);
      res = new StringBuffer().append(s_a).append(ss_b).toString();
    }
    if (res.startsWith("+"))
      res = res.substring(1);
    return res;
  }

  /**
   * This value is written by formatPiTerm and formatRealRoot and read by formatComplex right after
   * each call.
   */
  public double lastError = 0;

  /**
   * Example: pi = 1, r = 2 and re = 0 give "1/2*pi" with error |y - π/2|. A weight that is exactly
   * 0.0 drops its term, and if both are dropped the result is "0".
   */
  private String formatPiTerm(double y, double pi, double r, double re)
  {
    String res1 = "";
    if (pi != 0)
    {
      long p = (long) Math.round(pi);
      long q = (long) Math.round(r);
      res1 = new StringBuffer().append(formatRational(p, q)).append("*pi").toString();
    }
    String res2 = "";
    if (re != 0)
    {
      long p = (long) Math.round(re);
      long q = (long) Math.round(r);
      res2 = formatRational(p, q);
    }

    lastError = Math.abs(y - (re / r + Math.PI * pi / r));
    String res = new StringBuffer().append(res2).append(res1).toString();
    if (res.equals(""))
      res = "0";
    else if (res.startsWith("+"))
      res = res.substring(1);
    return res;
  }

  public Value evaluate()
  {
    Value inZero = resolveArgument(children[0]);
    // Only values with precedence 2 are cast to Complex and formatted into the StringValue from
    // createMatrix(); anything else calls finish() and yields NullValue.
    if (inZero.getPrecedence() == 2)
    {
      StringValue resObj = createMatrix();

      String res = formatComplex((Complex) inZero);
      if (res == null)
      {
        resObj.setValue("no guess");
      }
      else
      {
        resObj.setValue(formatComplex((Complex) inZero));
      }

      return resObj;
    }
    else
      finish();
    return NullValue.INSTANCE;
  }

}
