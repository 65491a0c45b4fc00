/*
 * Tests the projective vector and complex number helpers: joins and meets as cross products,
 * incidence as a dot product near zero, 3x3 determinants, scaling to z = 1, a conic's quadratic
 * form, and complex division and square root. Each test builds fresh values and compares within
 * EPS.
 */
package de.telnetec.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.ConicData;
import org.junit.jupiter.api.Test;

class VecComplexTest {

    private static final double EPS = 1e-12;

    /**
     * Accepts only a real point: the three real parts must match and every imaginary part must be
     * zero.
     */
    private static void assertVec(double x, double y, double z, Vec v) {
        assertEquals(x, v.xr, EPS);
        assertEquals(y, v.yr, EPS);
        assertEquals(z, v.zr, EPS);
        assertEquals(0.0, v.xi, EPS);
        assertEquals(0.0, v.yi, EPS);
        assertEquals(0.0, v.zi, EPS);
    }

    @Test
    void joinAndMeetAreCrossProductsAndIncident() {
        Vec p = new Vec(0, 0, 1);
        Vec q = new Vec(2, 2, 1);
        // (0,0,1) x (2,2,1) = (-2, 2, 0), the line -2x + 2y = 0, which is y = x.
        Vec line = new Vec().cross(p, q);
        assertTrue(new Complex().setDot(p, line).isAlmostZero());
        assertTrue(new Complex().setDot(q, line).isAlmostZero());
        assertFalse(new Complex().setDot(new Vec(1, 0, 1), line).isAlmostZero());

        // y = x meets the line x = 1 in (1, 1).
        Vec meet = new Vec().cross(line, new Vec(1, 0, -1)).dehomogenize();
        assertVec(1, 1, 1, meet);
        assertFalse(meet.isAtInfinity());

        // Parallel lines y = x and y = x + 1 meet at infinity; dehomogenize then only normalizes.
        Vec far = new Vec().cross(line, new Vec(1, -1, 1)).dehomogenize();
        assertTrue(far.isAtInfinity());
        assertEquals(1.0, far.norm(), EPS);
        assertEquals(far.xr, far.yr, EPS);
    }

    @Test
    void determinantTellsCollinearityAndOrientation() {
        Vec a = new Vec(0, 0, 1);
        Vec b = new Vec(1, 0, 1);
        Complex det = new Complex();
        assertTrue(det.determinant(a, b, new Vec(3, 0, 1)).isAlmostZero());
        // The rows (0,0,1), (1,0,1), (0,1,1) give +1; swapping the last two rows flips the sign.
        assertEquals(1.0, det.determinant(a, b, new Vec(0, 1, 1)).re, EPS);
        assertEquals(-1.0, det.determinant(a, new Vec(0, 1, 1), b).re, EPS);
    }

    @Test
    void normalizeAndDehomogenize() {
        assertVec(1, 2, 1, new Vec(2, 4, 2).dehomogenize());
        assertEquals(1.0, new Vec(2, 4, 2).normalize().norm(), EPS);
        // (i, 2i, i) is the real point (1, 2) times i.
        Vec v = new Vec(0, 1, 0, 2, 0, 1);
        assertTrue(v.isReal());
        assertVec(1, 2, 1, v.dehomogenize());
        assertFalse(new Vec(1, 0, 0, 1, 0, 0).isReal());
    }

    @Test
    void pointOnConicByQuadraticForm() {
        ConicData circle = new ConicData(1.0, 1.0, -1.0, false);
        Complex q = new Complex();
        // 0.36 + 0.64 - 1 = 0, while (1,1,1) gives 1 + 1 - 1 = 1.
        assertTrue(q.quadraticForm(circle, new Vec(0.6, 0.8, 1)).isAlmostZero());
        assertEquals(1.0, q.quadraticForm(circle, new Vec(1, 1, 1)).re, EPS);
        // The circle points I = (1, i, 0) and J lie on every circle: the form is bilinear.
        assertTrue(q.quadraticForm(circle, new Vec(1, 0, 0, 1, 0, 0)).isAlmostZero());
        // Holds only because the form multiplies without conjugating: 1 + (-i)(-i) = 0.
        assertTrue(q.quadraticForm(circle, new Vec(1, 0, 0, -1, 0, 0)).isAlmostZero());
    }

    @Test
    void complexDivisionAndSqrtBranch() {
        Complex z = new Complex(1, 2).divide(new Complex(3, 4));
        // (1+2i)(3-4i) / 25 = (11+2i) / 25.
        assertEquals(11.0 / 25, z.re, EPS);
        assertEquals(2.0 / 25, z.im, EPS);

        // Each expected root has a non-negative real part: (2-i)² = 3-4i and (1-2i)² = -3-4i.
        z = new Complex(-4, 0).sqrt();
        assertEquals(0.0, z.re, EPS);
        assertEquals(2.0, z.im, EPS);
        z = new Complex(3, -4).sqrt();
        assertEquals(2.0, z.re, EPS);
        assertEquals(-1.0, z.im, EPS);
        z = new Complex(-3, -4).sqrt();
        assertEquals(1.0, z.re, EPS);
        assertEquals(-2.0, z.im, EPS);
    }
}
