/*
 * Script operator that lists the construction's conic elements whose style is not the hidden
 * appearance, or returns the undefined constant when the operator is invalid.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class AllConicsFunction extends OperatorBase {
  public AllConicsFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }

  // lists every conic of the construction that is not hidden
  public Value evaluate() {
    if (isInvalid())
      return Constants.UNDEFINED;

    ListValue re = newList();

    Vector elements = compiler.getConstruction().elements;
    for (int i = 0; i < elements.size(); i++) {
      PGElement e = ((PGElement)elements.elementAt(i));
      // Conics are added in the construction's element order, and the hidden check compares by
      // reference.
      if (e instanceof ConicElement && e.style != Appearance.HIDDEN) {
        re.add(e);
      }
    }
    return re;
  }
}
