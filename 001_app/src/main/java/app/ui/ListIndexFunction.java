/*
 * Converts its argument to a vector and, for a list, returns a two-element list of the list's size
 * and the index from findIndex. An index of -1 or a non-list yields the shared constant, and the
 * non-list case also calls finish.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ListIndexFunction extends OperatorBase {
    public Value evaluate() {
        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Term p1 = arguments[0].evaluate().toVector();

        ListValue list;
        if (p1.getPrecedence() == 14) {
            list = (ListValue) p1;

            // prepare is called before findIndex on each list evaluation.
            prepare();

            int ind = list.findIndex();
            if (ind == -1) {
                return Constants.INSTANCE;
            } else {
                // Size comes first: a list of size 5 with index 2 gives [5, 2].
                ListValue erg = new ListValue();

                erg.add(new Complex(list.size()));
                erg.add(new Complex(ind));

                return erg;
            }
        } else {
            finish();
            return Constants.INSTANCE;
        }
    }

    public ListIndexFunction(CindyScriptCompiler f) {
        super(f);
    }
}
