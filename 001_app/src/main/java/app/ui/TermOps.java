/*
 * Numeric operations on expression terms, chosen by the code getPrecedence returns: 2 is cast to
 * Complex, 14 to ListValue, and other codes or pairings give NullValue.INSTANCE. Each operation
 * has typed overloads and a Term overload that checks the codes and casts. List overloads pass
 * each entry back through the Term overload, so nested lists are handled recursively. Two-list
 * arithmetic goes to ListValue's static methods; only addition accepts a number paired with a
 * list.
 */
package app.ui;

import de.telnetec.math.Complex;

// type codes of getPrecedence(): 2 is a number, 14 is a list
public class TermOps {

    /**
     * Rounds each part up separately: 1.2 + 2.1i gives 2 + 3i.
     */
    public static Complex ceil(Complex a) {
        return new Complex(Math.ceil(a.re), Math.ceil(a.im));
    }

    /**
     * Every entry keeps its position; entries that are not a Value become Constants, so the result
     * has the same size as a.
     */
    public static ListValue ceil(ListValue a) {
        ListValue l = new ListValue();
        for (int j = 0; j < a.size(); j++) {
            // The cast already throws ClassCastException for non-Value entries, so the instanceof
            // test fails only for null, which becomes NullValue.INSTANCE.
            Value v = (Value) a.get(j);
            if (v instanceof Value) {
                // Resolves to ceil(Term), so nested lists recurse and unknown codes become
                // NullValue.INSTANCE.
                l.add(ceil((Value) v));
            } else {
                l.add(NullValue.INSTANCE);
            }
        }
        return l;
    }

    public static Value ceil(Term a) {
        switch (a.getPrecedence()) {
            case 2:
                return ceil((Complex) a);
            case 14:
                return ceil((ListValue) a);
        }
        return NullValue.INSTANCE;
    }

    /**
     * Rounds each part down: -1.5 + 2.7i gives -2 + 2i.
     */
    public static Complex floor(Complex a) {
        return new Complex(Math.floor(a.re), Math.floor(a.im));
    }

    /**
     * Unlike ceil, every entry is cast to Value without a check.
     */
    public static ListValue floor(ListValue a) {
        ListValue l = new ListValue();
        for (int j = 0; j < a.size(); j++) {
            // A null entry reaches floor(Term) and throws NullPointerException on getPrecedence.
            l.add(floor((Value) a.get(j)));
        }
        return l;
    }

    public static Value floor(Term a) {
        switch (a.getPrecedence()) {
            case 2:
                return floor((Complex) a);
            case 14:
                return floor((ListValue) a);
        }
        return NullValue.INSTANCE;
    }

    public static Complex round(Complex a) {
        // Math.round takes halves upward per part, so 2.5 gives 3 and -2.5 gives -2.
        return new Complex(Math.round(a.re), Math.round(a.im));
    }

    public static ListValue round(ListValue a) {
        ListValue l = new ListValue();
        for (int j = 0; j < a.size(); j++) {
            l.add(round((Value) a.get(j)));
        }
        return l;
    }

    public static Value round(Term a) {
        switch (a.getPrecedence()) {
            case 2:
                return round((Complex) a);
            case 14:
                return round((ListValue) a);
        }
        return NullValue.INSTANCE;
    }

    public static Complex realPart(Complex a) {
        // The value is built from the real part alone through the one-argument constructor.
        return new Complex(a.re);
    }

    public static ListValue realPart(ListValue a) {
        ListValue l = new ListValue();
        for (int j = 0; j < a.size(); j++) {
            l.add(realPart((Value) a.get(j)));
        }
        return l;
    }

    public static Value realPart(Term a) {
        switch (a.getPrecedence()) {
            case 2:
                return realPart((Complex) a);
            case 14:
                return realPart((ListValue) a);
        }
        return NullValue.INSTANCE;
    }

    public static Complex imagPart(Complex a) {
        // The imaginary part is the sole constructor argument: 3 + 4i yields new Complex(4).
        return new Complex(a.im);
    }

    public static ListValue imagPart(ListValue a) {
        ListValue l = new ListValue();
        for (int j = 0; j < a.size(); j++) {
            l.add(imagPart((Value) a.get(j)));
        }
        return l;
    }

    public static Value imagPart(Term a) {
        switch (a.getPrecedence()) {
            case 2:
                return imagPart((Complex) a);
            case 14:
                return imagPart((ListValue) a);
        }
        return NullValue.INSTANCE;
    }

    public static Value add(Complex a, Complex b) {
        Complex c = new Complex();
        // The sum goes into the fresh c, which is returned.
        c.setSum(a, b);
        return c;
    }

    public static Value add(Complex a, ListValue b) {
        // The scalar is added to whatever b.self() returns, and that same object is returned.
        ListValue c = (ListValue) b.self();
        c.addScalar(a);
        return c;
    }

    public static Value add(ListValue a, ListValue b) {
        return ListValue.add(a, b);
    }

    public static Value add(Term a, Term b) {
        switch (a.getPrecedence()) {
            case 2:
                switch (b.getPrecedence()) {
                    case 2:
                        return add((Complex) a, (Complex) b);
                    case 14:
                        return add((Complex) a, (ListValue) b);
                }
                break;
            case 14:
                switch (b.getPrecedence()) {
                    case 2:
                        // A list plus a number reuses add(Complex, ListValue) with operands
                        // swapped, which works because addition commutes.
                        return add((Complex) b, (ListValue) a);
                    case 14:
                        return add((ListValue) a, (ListValue) b);
                }
                break;
        }
        return NullValue.INSTANCE;
    }

    public static Value subtract(Complex a, Complex b) {
        Complex c = new Complex();
        // c is loaded with a through assign, and subtract(b) is applied to what assign returns.
        c.assign(a).subtract(b);
        return c;
    }

    public static Value subtract(ListValue a, ListValue b) {
        return ListValue.subtract(a, b);
    }

    /**
     * Unlike add, a number paired with a list in either order gives NullValue.INSTANCE; multiply
     * and divide follow the same rule.
     */
    public static Value subtract(Term a, Term b) {
        switch (a.getPrecedence()) {
            case 2:
                switch (b.getPrecedence()) {
                    case 2:
                        return subtract((Complex) a, (Complex) b);
                }
                break;
            case 14:
                switch (b.getPrecedence()) {
                    case 14:
                        return subtract((ListValue) a, (ListValue) b);
                }
                break;
        }
        return NullValue.INSTANCE;
    }

    public static Value multiply(Complex a, Complex b) {
        Complex c = new Complex();
        c.assign(a).multiply(b);
        return c;
    }

    public static Value multiply(ListValue a, ListValue b) {
        return ListValue.multiply(a, b);
    }

    public static Value multiply(Term a, Term b) {
        switch (a.getPrecedence()) {
            case 2:
                switch (b.getPrecedence()) {
                    case 2:
                        return multiply((Complex) a, (Complex) b);
                }
                break;
            case 14:
                switch (b.getPrecedence()) {
                    case 14:
                        return multiply((ListValue) a, (ListValue) b);
                }
                break;
        }
        return NullValue.INSTANCE;
    }

    public static Value divide(Complex a, Complex b) {
        Complex c = new Complex();
        c.assign(a).divide(b);
        return c;
    }

    public static Value divide(ListValue a, ListValue b) {
        return ListValue.divide(a, b);
    }

    public static Value divide(Term a, Term b) {
        switch (a.getPrecedence()) {
            case 2:
                switch (b.getPrecedence()) {
                    case 2:
                        return divide((Complex) a, (Complex) b);
                }
                break;
            case 14:
                switch (b.getPrecedence()) {
                    case 14:
                        return divide((ListValue) a, (ListValue) b);
                }
                break;
        }
        return NullValue.INSTANCE;
    }


    /** round, under the name the round function gives it */
    public static Value toValue(Value a) {
        return round(a);
    }

    /**
     * The smaller of two numbers by their real parts; lists entry by entry (min).
     */
    public static Value min(Term a, Term b) {
        // Only real parts are compared and ties return a, so min(1 + 5i, 1 + 0i) returns a; the
        // operand object itself is returned.
        if (a.getPrecedence() == 2 && b.getPrecedence() == 2) {
            return ((Complex) a).re <= ((Complex) b).re ? (Complex) a : (Complex) b;
        }
        // Lists of different sizes give NullValue.INSTANCE.
        if (a.getPrecedence() == 14 && b.getPrecedence() == 14 && ((ListValue) a).size() == ((ListValue) b).size()) {
            ListValue l = new ListValue();
            for (int j = 0; j < ((ListValue) a).size(); j++) {
                // Entries recurse through min, so nested lists are compared entry by entry too.
                l.add(min((Value) ((ListValue) a).get(j), (Value) ((ListValue) b).get(j)));
            }
            return l;
        }
        return NullValue.INSTANCE;
    }

    /**
     * The larger of two numbers by their real parts; lists entry by entry (max).
     */
    public static Value combine(Term a, Term b) {
        if (a.getPrecedence() == 2 && b.getPrecedence() == 2) {
            // Ties again favour a: combine(2 + 1i, 2 - 3i) returns a.
            return ((Complex) a).re >= ((Complex) b).re ? (Complex) a : (Complex) b;
        }
        if (a.getPrecedence() == 14 && b.getPrecedence() == 14 && ((ListValue) a).size() == ((ListValue) b).size()) {
            ListValue l = new ListValue();
            for (int j = 0; j < ((ListValue) a).size(); j++) {
                l.add(combine((Value) ((ListValue) a).get(j), (Value) ((ListValue) b).get(j)));
            }
            return l;
        }
        return NullValue.INSTANCE;
    }
}
