/*
 * Script function listing the engine's non-null elements whose style is not the DEFAULT_STYLE
 * object itself; the test compares references, so an equal but separate style still counts. An
 * aborted run gives NullValue.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ElementListFunction extends AbstractFormulaCommand {

  public ElementListFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public Value evaluate() {
    if (isAborted()) {
      return NullValue.INSTANCE;
    }
    ListValue list = newList();
    Vector elements = compiler.getEngine().elements;
    for (int index = 0; index < elements.size(); index++) {
      PGElement element = (PGElement) elements.elementAt(index);
      if (element != null && element.style != ElementStyle.DEFAULT_STYLE) {
        list.add(element);
      }
    }
    return list;
  }
}
