/*
 * Script operator that scans the engine's elements in order and lists each LineElement2 whose
 * style is not the default; with no arguments it returns Constants.INSTANCE instead.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class SelectedElementsFormula extends OperatorBase {

  public SelectedElementsFormula(CindyScriptCompiler p) {
    super(p);
  }

  public Value evaluate() {
    if (hasNoArguments())
      return Constants.INSTANCE;
    ListValue result = newList();
    Vector elements = context.getEngine().elements;

    for (int i = 0; i < elements.size(); i++) {
      PGElement element = (PGElement) elements.elementAt(i);
      if (element instanceof LineElement2) {
        // Reference comparison: any style object other than the shared default counts.
        if (element.style != ElementStyle.DEFAULT_STYLE) {
          result.add(element);
        }
      }
    }
    return result;
  }
}
