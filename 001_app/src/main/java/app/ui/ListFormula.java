/*
 * List node of the script: evaluate builds a new list by evaluating each entry in order, putting
 * Constants.INSTANCE where an entry is null. buildName renders the entries' names inside brackets,
 * and collect passes the variable vector through every entry. A null elements vector gives an
 * empty list and "[]".
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ListFormula extends OperatorBase {
  public ListFormula(CindyScriptCompiler cc) {
    super(cc);
  }

  public Vector elements;

  public void setElements(Vector elements) {
    this.elements=elements;
  }

  public Value evaluate() {
    ListValue answer=newList();
    if (elements == null) {
      return answer;
    }
    for (int i=0; i < elements.size(); i++) {
      ScriptValue c=(ScriptValue) elements.elementAt(i);
      if (c != null) {
        answer.add(c.evaluate());
      } else {
        answer.add(Constants.INSTANCE);
      }
    }
    return answer;
  }

  /**
   * Entries a and b give "[a,b]"; commas go only between entries.
   */
  public String buildName() {
    String s="[";
    if (elements != null) {
      for (int i=0; i < elements.size(); i++) {
        ScriptValue c=(ScriptValue) elements.elementAt(i);
        s+=c.buildName();
        if (i < elements.size() - 1) {
          s+=",";
        }
      }
    }
    return s + "]";
  }

  /**
   * Returns the same vars it received, after each entry has added to it.
   */
  public Vector collect(Vector vars) {
    if (elements != null) {
      for (int i=0; i < elements.size(); i++) {
        ((ScriptValue) elements.get(i)).collect(vars);
      }
    }
    return vars;
  }
}
