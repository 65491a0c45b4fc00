package app.ui;

import de.telnetec.math.Vec;

/**
 * Conic constructions on complex homogeneous vectors: the conic through five points, the member
 * of a pencil of two line pairs through a point, and the two fixed points of the involution on
 * a line that two pairs of its points determine.
 */
public class ConicSolver {

  /**
   * Scratch rows of six doubles, a complex 3-vector as real and imaginary pairs of x, y, z; every
   * call reuses them, so a solver serves one call at a time.
   */
  private final double[][] v = new double[5][6];
  private final double[][] l = new double[5][6];

  /**
   * The conic through p1..p5: of the pencil spanned by the line pairs (p1p2)(p3p4) and
   * (p1p3)(p2p4), the member through p5.
   */
  public void solve(Vec p1, Vec p2, Vec p3, Vec p4, Vec p5, ConicData res) {
    load(v[0], p1); load(v[1], p2); load(v[2], p3); load(v[3], p4); load(v[4], p5);
    through(v[0], v[1], v[2], v[3], v[4], res);
  }

  /**
   * The member of the pencil spanned by the pairs a b and c d (each the symmetric product
   * a·bᵀ + b·aᵀ) that vanishes on e. For the lines of a line pair and a double line, and a point
   * e, it is the conic through e touching both lines where the double line meets them
   * (ConicPrincipleDirs). For the circle points a, b, foci c, d and a line e it is the line conic
   * of the conic with those foci that touches e (ConicFoci takes its adjugate).
   */
  public void solveFor(Vec a, Vec b, Vec c, Vec d, Vec e, ConicData res) {
    load(v[0], a); load(v[1], b); load(v[2], c); load(v[3], d); load(v[4], e);
    // u and w are the values of the two pairs at e: (a·e)(b·e) and (c·e)(d·e).
    double[] u = mul(dot(v[0], v[4]), 0, dot(v[1], v[4]), 0);
    double[] w = mul(dot(v[2], v[4]), 0, dot(v[3], v[4]), 0);
    double[] m = new double[18];
    for (int col = 0; col < 3; col++)
      for (int r = 0; r < 3; r++) {
        double[] p = add(mul(v[0], 2 * r, v[1], 2 * col), mul(v[0], 2 * col, v[1], 2 * r));
        double[] q = add(mul(v[2], 2 * r, v[3], 2 * col), mul(v[2], 2 * col, v[3], 2 * r));
        // At e, S(a,b) gives 2u and S(c,d) gives 2w, so w·2u − u·2w = 0 and the conic passes
        // through e.
        double[] x = sub(mul(w, 0, p, 0), mul(u, 0, q, 0));
        // m is column-major, real then imaginary: entry (r, col) is at 6·col + 2·r.
        m[6 * col + 2 * r] = x[0];
        m[6 * col + 2 * r + 1] = x[1];
      }
    res.setAll(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8], m[9], m[10], m[11],
        m[12], m[13], m[14], m[15], m[16], m[17]);
  }

  /**
   * The fixed points of the involution on the line through a, a2, b, b2 that swaps a with a2 and
   * b with b2.
   */
  public void solve(Vec a, Vec a2, Vec b, Vec b2, Vec out1, Vec out2) {
    load(v[0], a); load(v[1], a2); load(v[2], b); load(v[3], b2);
    double[] line = l[0];
    // The line through a and b; if that join is near zero, a with a2 and then b with b2 are tried.
    cross(v[0], v[2], line);
    if (norm(line) < 1e-12) cross(v[0], v[1], line);
    if (norm(line) < 1e-12) cross(v[2], v[3], line);
    // The two coordinates other than the line's largest one parametrize its points.
    int k = 0;
    for (int m = 1; m < 3; m++)
      if (abs(line, m) > abs(line, k)) k = m;
    // The indexes cycle: k = 1 gives i = 2 and j = 0.
    int i = (k + 1) % 3, j = (k + 2) % 3;
    double[] r1 = l[1], r2 = l[2], f = l[3];
    row(v[0], v[1], i, j, r1);
    row(v[2], v[3], i, j, r2);
    // f = (A, B, C) with A s s' + B (s t' + t s') + C t t' = 0 for both pairs, so the fixed
    // points solve A s^2 + 2 B s t + C t^2 = 0.
    cross(r1, r2, f);
    double[] d = new double[2];
    // d = √(B² − A·C); when d is zero the two fixed points coincide.
    sqrt(sub(mul(f, 2, f, 2), mul(f, 0, f, 4)), d);
    double[] s1, t1, s2, t2;
    // Dividing by the larger of A and C in size: s/t = (−B ± d)/A, or t/s = (−B ± d)/C, so the
    // leading coefficient is never the smaller one.
    if (abs(f, 0) >= abs(f, 2)) {
      s1 = add(neg(get(f, 2)), d); t1 = get(f, 0);
      s2 = sub(neg(get(f, 2)), d); t2 = t1;
    } else {
      s1 = get(f, 4); t1 = sub(neg(get(f, 2)), d);
      s2 = s1; t2 = add(neg(get(f, 2)), d);
    }
    point(line, i, j, k, s1, t1, out1);
    point(line, i, j, k, s2, t2, out2);
  }

  private void through(double[] p1, double[] p2, double[] p3, double[] p4, double[] p5, ConicData res) {
    double[] l1 = new double[6], l2 = new double[6], l3 = new double[6], l4 = new double[6];
    // l1 l2 and l3 l4 are line pairs through p1..p4, so every member of their pencil passes
    // through those four points.
    cross(p1, p2, l1); cross(p3, p4, l2); cross(p1, p3, l3); cross(p2, p4, l4);
    // u and w are the values of the two pairs at p5, the products of the dot products with p5.
    double[] u = mul(dot(l1, p5), 0, dot(l2, p5), 0);
    double[] w = mul(dot(l3, p5), 0, dot(l4, p5), 0);
    double[] m = new double[18];
    // Entry (r, c) is w*S(l1,l2) - u*S(l3,l4) with S(l,n)_rc = l_r n_c + l_c n_r.
    for (int c = 0; c < 3; c++)
      for (int r = 0; r < 3; r++) {
        double[] a = add(mul(l1, 2 * r, l2, 2 * c), mul(l1, 2 * c, l2, 2 * r));
        double[] b = add(mul(l3, 2 * r, l4, 2 * c), mul(l3, 2 * c, l4, 2 * r));
        double[] e = sub(mul(w, 0, a, 0), mul(u, 0, b, 0));
        m[6 * c + 2 * r] = e[0];
        m[6 * c + 2 * r + 1] = e[1];
      }
    res.setAll(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8], m[9], m[10], m[11],
        m[12], m[13], m[14], m[15], m[16], m[17]);
  }

  private static void load(double[] d, Vec p) {
    // Layout: x, y, z, each as real part then imaginary part.
    d[0] = p.xr; d[1] = p.xi; d[2] = p.yr; d[3] = p.yi; d[4] = p.zr; d[5] = p.zi;
  }

  /** The coefficients (s s', s t' + t s', t t') of the pair p, q in the coordinates i, j. */
  private static void row(double[] p, double[] q, int i, int j, double[] res) {
    double[] a = mul(p, 2 * i, q, 2 * i);
    double[] b = add(mul(p, 2 * i, q, 2 * j), mul(p, 2 * j, q, 2 * i));
    double[] c = mul(p, 2 * j, q, 2 * j);
    res[0] = a[0]; res[1] = a[1]; res[2] = b[0]; res[3] = b[1]; res[4] = c[0]; res[5] = c[1];
  }

  /** The point on the line with coordinates s, t in i, j. */
  private static void point(double[] line, int i, int j, int k, double[] s, double[] t, Vec res) {
    double[] q = new double[6];
    q[2 * i] = s[0]; q[2 * i + 1] = s[1];
    q[2 * j] = t[0]; q[2 * j + 1] = t[1];
    // The k coordinate comes from the line equation: line_k·z = −(line_i·s + line_j·t); line_k is
    // the largest entry, so it is not zero for a nonzero line.
    double[] n = neg(add(mul(line, 2 * i, s, 0), mul(line, 2 * j, t, 0)));
    double[] z = div(n, get(line, 2 * k));
    q[2 * k] = z[0]; q[2 * k + 1] = z[1];
    res.setComponents(q[0], q[1], q[2], q[3], q[4], q[5]);
    res.normalize();
  }

  private static void cross(double[] a, double[] b, double[] res) {
    // Plain complex cross product, without conjugation.
    double[] x = sub(mul(a, 2, b, 4), mul(a, 4, b, 2));
    double[] y = sub(mul(a, 4, b, 0), mul(a, 0, b, 4));
    double[] z = sub(mul(a, 0, b, 2), mul(a, 2, b, 0));
    res[0] = x[0]; res[1] = x[1]; res[2] = y[0]; res[3] = y[1]; res[4] = z[0]; res[5] = z[1];
  }

  /**
   * Bilinear complex dot product, without conjugation.
   */
  private static double[] dot(double[] a, double[] b) {
    return add(add(mul(a, 0, b, 0), mul(a, 2, b, 2)), mul(a, 4, b, 4));
  }

  /**
   * Sum of the squares of all six parts, with no square root; the 1e-12 tests compare against this
   * sum.
   */
  private static double norm(double[] a) {
    double s = 0;
    for (int m = 0; m < 6; m++) s += a[m] * a[m];
    return s;
  }

  private static double abs(double[] a, int m) {
    // Modulus of complex entry m.
    return Math.hypot(a[2 * m], a[2 * m + 1]);
  }

  private static double[] get(double[] a, int o) {
    return new double[] { a[o], a[o + 1] };
  }

  private static double[] mul(double[] a, int oa, double[] b, int ob) {
    // Complex product of the entries at offsets oa and ob: (1+2i)(3+4i) = −5+10i.
    return new double[] { a[oa] * b[ob] - a[oa + 1] * b[ob + 1], a[oa] * b[ob + 1] + a[oa + 1] * b[ob] };
  }

  private static double[] add(double[] a, double[] b) {
    return new double[] { a[0] + b[0], a[1] + b[1] };
  }

  private static double[] sub(double[] a, double[] b) {
    return new double[] { a[0] - b[0], a[1] - b[1] };
  }

  private static double[] neg(double[] a) {
    return new double[] { -a[0], -a[1] };
  }

  private static double[] div(double[] a, double[] b) {
    double d = b[0] * b[0] + b[1] * b[1];
    // a·conj(b)/|b|²; a b of zero gives NaN or infinity.
    return new double[] { (a[0] * b[0] + a[1] * b[1]) / d, (a[1] * b[0] - a[0] * b[1]) / d };
  }

  /**
   * Principal root, real part never negative: √(3+4i) = 2+i and √(−4) = 2i; the max keeps rounding
   * from giving NaN.
   */
  private static void sqrt(double[] a, double[] res) {
    double r = Math.hypot(a[0], a[1]);
    double re = Math.sqrt((r + a[0]) / 2);
    double im = Math.sqrt(Math.max(0, (r - a[0]) / 2));
    res[0] = re;
    res[1] = a[1] < 0 ? -im : im;
  }
}
