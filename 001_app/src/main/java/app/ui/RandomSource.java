/*
 * Holds the shared Random and the ordering helpers for script values. compare2 turns isLess and
 * isEqualValue into a -1/0/1 result. That result is used by the shared comparator and by table
 * comparators, which compare the values a Hashtable maps keys to.
 */
package app.ui;

import de.telnetec.math.Complex;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Random;

public class RandomSource {

    public static Random random = new Random();

    /** the name seedrandom gives random */
    public static Random instance = random;

    public static Comparator comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            return compare2((Value) o1, (Value) o2);
        }
    };

    /**
     * Keys are ordered by their values in table; a key that is missing from table gives null, and
     * isLess then throws NullPointerException.
     */
    public static TableComparator createComparator(final Hashtable table) {
        TableComparator res = new TableComparator() {
            public Hashtable table;

            public int compare(Object o1, Object o2) {
                return compare2((Value) table.get(o1), (Value) table.get(o2));
            }

            public void setTable(Hashtable table) {
                this.table = table;
            }
        };
        res.setTable(table);
        return res;
    }

    /**
     * Zero values sort last: a non-zero value is less than a zero one, and a zero value is never
     * less than anything. Different kinds order by precedence, so a boolean (1) comes before a
     * complex (2), which comes before a string (13) and a list (14); values of the same kind use
     * lessThan.
     */
    public static boolean isLess(Value arg1, Value arg2) {
        if (!arg1.isZero()) {
            if (arg2.isZero()) {
                return true;
            } else if (arg1.getPrecedence() != arg2.getPrecedence()) {
                return arg1.getPrecedence() < arg2.getPrecedence();
            } else {
                return arg1.lessThan(arg2);
            }
        } else {
            return false;

        }
    }

    /**
     * Complex, list, boolean and string pairs of the same kind compare by content; every other
     * pair, including mixed kinds, compares by reference.
     */
    public static boolean isEqualValue(Value arg1, Value arg2) {
        if (arg1.getPrecedence() == 2 && arg2.getPrecedence() == 2) {
            return (((Complex) arg1).isEqual((Complex) arg2));
        }
        if (arg1.getPrecedence() == 14 && arg2.getPrecedence() == 14) {
            return (((ListValue) arg1).equalsList((ListValue) arg2));
        }
        if (arg1.getPrecedence() == 1 && arg2.getPrecedence() == 1) {
            return (((BooleanResult) arg1).value == ((BooleanResult) arg2).value);
        }
        if (arg1.getPrecedence() == 13 && arg2.getPrecedence() == 13) {
            return (((StringValue) arg1).value.equals(((StringValue) arg2).value));
        }

        return arg1 == arg2;
    }

    /**
     * Matches isEqualValue, except that complex numbers and lists use the stricter isIdentical and
     * isIdenticalList.
     */
    public static boolean isSameValue(Value arg1, Value arg2) {
        if (arg1.getPrecedence() == 2 && arg2.getPrecedence() == 2) {
            return (((Complex) arg1).isIdentical((Complex) arg2));
        }
        if (arg1.getPrecedence() == 14 && arg2.getPrecedence() == 14) {
            return (((ListValue) arg1).isIdenticalList((ListValue) arg2));
        }
        if (arg1.getPrecedence() == 1 && arg2.getPrecedence() == 1) {
            return (((BooleanResult) arg1).value == ((BooleanResult) arg2).value);
        }
        if (arg1.getPrecedence() == 13 && arg2.getPrecedence() == 13) {
            return (((StringValue) arg1).value.equals(((StringValue) arg2).value));
        }

        return arg1 == arg2;
    }

    public static int compare2(Value arg1, Value arg2) {
        if (isLess(arg1, arg2)) {
            return -1;
        } else if (isEqualValue(arg1, arg2)) {
            return 0;
        } else {
            return 1;
        }
    }

}
