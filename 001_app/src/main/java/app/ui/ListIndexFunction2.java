/*
 * Returns an element of a list by a 1-based index taken from the truncated real part of a number;
 * positions outside the list give NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ListIndexFunction2 extends AbstractFormulaCommand
{
  public ListIndexFunction2(CindyScriptCompiler env)
  {
    super(env);
  }

  public Value evaluate()
  {
    {
      Value l = children[0].evaluate().toVector();
      Value i = children[1].evaluate();
      // Precedence 14 marks the list and 2 the number, and any other pair goes to finish().
      if (l.getPrecedence() == 14 && i.getPrecedence() == 2)
      {
        ListValue lv = (ListValue) l;
        int n = (int) ((Complex) i).re;
        try
        {
          return (Value) lv.get(n - 1);
        }
        catch (IndexOutOfBoundsException e)
        {
          return NullValue.INSTANCE;
        }
      }
      else
        finish();
    }
    return NullValue.INSTANCE;
  }

}
