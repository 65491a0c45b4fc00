/*
 * Computes the cross product of two list arguments, writing into the reused vector field and
 * returning the ListValue from toValue with elementType set to 1. A zero argument before resolving
 * returns Constants.INSTANCE quietly, while a zero after resolving also reports an error.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class CrossProductFormula extends OperatorBase {

  public CrossProductFormula(CindyScriptCompiler cc) {
    super(cc);
  }

  /**
   * Scratch vector overwritten by each evaluate call.
   */
  public Vec vector=new Vec();

  public Value evaluate() {
    if (args[0].isZero() || args[1].isZero()) {
      return Constants.INSTANCE;
    }
    Value p1=resolveArgument(children[0]);
    Value p2=resolveArgument(children[1]);
    if (p1.isZero() || p2.isZero()) {
      reportError();
      return Constants.INSTANCE;
    }
    Vec v1=((ListValue) p1).asVec();
    Vec v2=((ListValue) p2).asVec();
    // When either list yields no Vec, the result is Constants.INSTANCE with no error report.
    if (v1 != null && v2 != null) {
      vector.cross(v1, v2);
      ListValue q = vector.toValue();
      q.elementType=1;
      return q;
    } else {
      return Constants.INSTANCE;
    }
  }
}
