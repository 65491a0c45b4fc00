/*
 * Lists, in engine order, every ConicElement with a non-default style and isEuclideanRestricted
 * set. With no arguments it returns the null value, and argument values are never read.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class SelectedElementsFunction extends AbstractFormulaCommand {
   public SelectedElementsFunction(CindyScriptCompiler compiler) {
      super(compiler);
   }

   public Value evaluate() {
      if (isEmptyArgs()) {
         return NullValue.INSTANCE;
      }
      
      ListValue list = createList();
      Vector elements = compiler.getEngine().elements;
      for (int i = 0; i < elements.size(); i++) {
         PGElement r = (PGElement) elements.elementAt(i);
         // The style is compared by reference against the shared default instance.
         if (r instanceof ConicElement && r.style != ElementStyle.DEFAULT_STYLE && ((ConicElement) r).isEuclideanRestricted) {
            list.add(r);
         }
      }
      return list;
   }
}
