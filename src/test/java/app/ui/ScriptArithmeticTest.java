/*
 * Checks the script's list arithmetic and powers by calling the operators directly on ListValue
 * and Complex values. It covers dot products, a matrix times a vector, a scalar times a list,
 * entrywise sums, and a^b for whole, negative and fractional b. Mismatched lengths give the shared
 * Constants.INSTANCE instead of an exception.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.telnetec.math.Complex;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class ScriptArithmeticTest {

    private static ListValue list(Object... entries) {
        ListValue l = new ListValue();
        for (Object e : entries) {
            // Numbers are wrapped as Complex values built from their double value; anything else,
            // such as a nested list, is added as it is.
            l.add(e instanceof Number ? new Complex(((Number) e).doubleValue()) : e);
        }
        return l;
    }

    private static double re(Object v) {
        return ((Complex) v).re;
    }

    @Test
    void multiplyFollowsVectorAndMatrixRules() {
        // Two number lists give their dot product, 1*3 + 2*4 = 11, and a 2×2 matrix times (1, 1)
        // gives its row sums, 3 and 7.
        assertEquals(11.0, re(MultiplyOperator.multiply(list(1, 2), list(3, 4))), 1e-12);
        ListValue rows = (ListValue) MultiplyOperator.multiply(list(list(1, 2), list(3, 4)), list(1, 1));
        assertEquals(3.0, re(rows.get(0)), 1e-12);
        assertEquals(7.0, re(rows.get(1)), 1e-12);
        ListValue scaled = (ListValue) MultiplyOperator.multiply(new Complex(2.0), list(1, 2));
        assertEquals(4.0, re(scaled.get(1)), 1e-12);
        assertSame(Constants.INSTANCE, MultiplyOperator.multiply(list(1, 2), list(1, 2, 3)));
    }

    @Test
    void listsAddEntryByEntryAndNeedEqualLength() {
        ListValue sum = (ListValue) ListValue.add(list(1, 2), list(3, 4));
        assertEquals(4.0, re(sum.get(0)), 1e-12);
        assertEquals(6.0, re(sum.get(1)), 1e-12);
        assertEquals(-2.0, re(((ListValue) ListValue.subtract(list(1, 2), list(3, 4))).get(1)), 1e-12);
        assertSame(Constants.INSTANCE, ListValue.add(list(1), list(1, 2)));
    }

    @Test
    void powerOfNumbers() {
        assertEquals(1024.0, re(power(2, 10)), 1e-9);
        assertEquals(0.5, re(power(2, -1)), 1e-12);
        assertEquals(2.0, re(power(4, 0.5)), 1e-12);
    }

    private static Value power(double a, double b) {
        // Builds a small expression tree, two decimal literals under a power operator, and
        // evaluates it; each node is constructed with null.
        PowerOperator op = new PowerOperator(null);
        ArrayList args = new ArrayList();
        args.add(literal(a));
        args.add(literal(b));
        op.setChildren(args);
        return op.evaluate();
    }

    private static DecimalLiteral literal(double d) {
        DecimalLiteral l = new DecimalLiteral(null);
        l.value = new Complex(d);
        return l;
    }
}
