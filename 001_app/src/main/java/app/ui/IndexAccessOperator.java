/*
 * Script index operator with one-based indices. evaluate reads one character of a string or one
 * entry of a list, and setIndexed assigns at that position, then for lists writes the changed list
 * back through the left-hand expression, recursing through nested index accesses so that a[2][3] =
 * v also updates the outer list. Indices out of range are reported through fail.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.ArrayList;

public class IndexAccessOperator
        extends OperatorBase {
    public IndexAccessOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    /**
     * The left side is evaluated twice: the list path uses its vector form, the string path its
     * raw value.
     */
    public void setIndexed(Value v) {
        Value lhs = children[0].evaluate().toVector();
        Value tmpstore = children[0].evaluate();
        Value rhs = resolveArgument(children[1]);

        if (tmpstore.getPrecedence() == 13 &&
                rhs.getPrecedence() == 2) {
            StringValue vector = (StringValue) tmpstore;
            // The real part is truncated and shifted down by one: assigning v at index 2 of "abc"
            // gives "a" + v + "c".
            int _index = (int) (((Complex) rhs).re) - 1;
            if (_index < 0 || _index >= vector.value.length()) {
                fail("String index out of range!");
                return;
            } else {
                vector.value = vector.value.substring(0, _index)
                        + v.getValue()
                        + vector.value.substring(_index + 1,
                                                 vector.value.length());
            }

        } else if (lhs.getPrecedence() == 14 &&
                rhs.getPrecedence() == 2) {
            ListValue vector = (ListValue) lhs;
            int _index = (int) (((Complex) rhs).re) - 1;

            if (_index < 0 || _index >= vector.size()) {
                fail("Index out of range!");
                return;
            }

            vector.set(_index, v);
            // A stack variable (precedence 8) receives the list itself, while a property access
            // receives a copy.
            if (args[0].getPrecedence() == 8)
            {
                ((StackNode) args[0]).set(vector);
            } else if (args[0] instanceof IndexAccessOperator) {
                (((IndexAccessOperator) args[0])).setIndexed(vector);
            }

            else if (args[0] instanceof PropertyAccessFunction) {
                (((PropertyAccessFunction) args[0])).assign(vector.copyValue());
            }
        }
    }

    public Value evaluate() {
        if (args[0].isZero() || args[1].isZero()) {
            return Constants.INSTANCE;
        }

        Value lhs = children[0].evaluate().toVector();
        Value tmpstore = children[0].evaluate();
        Value rhs = resolveArgument(children[1]);

        if (tmpstore.getPrecedence() == 13 &&
                rhs.getPrecedence() == 2) {
            StringValue vector = (StringValue) tmpstore;
            int _index = (int) (((Complex) rhs).re) - 1;
            if (_index < 0 || _index >= vector.value.length()) {
                fail("String index out of range!");
                return Constants.INSTANCE;
            } else {
                StringValue strresult = newString();

                // The result is a new one-character string; index 3 of "abc" gives "c".
                strresult.value = "" + vector.value.charAt(_index);
                return strresult;
            }

        } else if (lhs.getPrecedence() == 14 &&
                rhs.getPrecedence() == 2) {
            ArrayList vector = (ListValue) lhs;
            int _index = (int) (((Complex) rhs).re) - 1;

            if (_index < 0 || _index >= vector.size()) {
                fail("Index out of range!");
                return Constants.INSTANCE;
            }

            // The stored list entry itself is returned, not a copy.
            return (Value) vector.get(_index);
        }
        // Any other combination of value types ends evaluation through finish.
        finish();
        return Constants.INSTANCE;

    }
}
