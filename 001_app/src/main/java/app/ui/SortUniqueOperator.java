/*
 * Returns the distinct elements of a list in sorted order; for a non-list it calls finish and
 * gives undefined.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;
import java.util.Collections;

public class SortUniqueOperator extends OperatorBase{
  public SortUniqueOperator(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public Value evaluate() {
    if (children[0].isZero()) {
      return Constants.UNDEFINED;
    }
    Term v = arguments[0].evaluate().self();
    // type 14: list
    if (v.getType() == 14) {
      ListValue res = createListValue();
      // Sorting a copy leaves the argument's list in its own order.
      ArrayList targetList = new ListValue();
      targetList.addAll((ListValue) v);
      Collections.sort(targetList, ValueComparator.ORDER);
      for (int i = 0; i < targetList.size(); i++) {
        Value e = (Value) targetList.get(i);
        // A duplicate is found only next to its sorted neighbour: [3, 1, 3, 2] sorts to [1, 2, 3,
        // 3] and yields [1, 2, 3].
        if (i == 0 || !ValueComparator.sameValue(e, (Value) res.get(res.size() - 1))) {
          res.add(e);
        }
      }
      return res;
    }
    finish();
    return Constants.UNDEFINED;
  }
}
