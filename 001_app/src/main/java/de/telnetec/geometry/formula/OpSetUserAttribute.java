/*
 * Script command that reads a named user attribute of an element and, when the compiler context is
 * active, also overwrites it with a third argument. It returns the old value as a string. It
 * returns NullValue when the element or key is zero, when the key fails the precedence check, or
 * when the attribute is unset.
 */
package de.telnetec.geometry.formula;

import app.ui.AbstractFormulaCommand;
import app.ui.Context;
import app.ui.StringValue;
import app.ui.NullValue;
import app.ui.ScriptValue;
import app.ui.Value;

import de.telnetec.geometry.PGElement;

public class OpSetUserAttribute extends AbstractFormulaCommand {
  public OpSetUserAttribute(CindyScriptCompiler c) {
    super(c);
  }
  public Value evaluate() {
    ScriptValue result = NullValue.INSTANCE;
    // A zero element or key argument ends the call before any cast or lookup.
    if (arguments[0].isZero() || arguments[1].isZero()) {
      return NullValue.INSTANCE;
    }
    PGElement el = (PGElement)(arguments[0].evaluate());
    // the key has to be a string value
    if (arguments[1].evaluate().getPrecedence() != 13) {
      return NullValue.INSTANCE;
    }
    String key = arguments[1].evaluate().getValue();
    String content = el.getUserAttribute(key);
    // The result is taken before the write, so the caller sees the attribute as it was.
    if (content != null)
      result = new StringValue(context,content.toString());
    if (((Context)context).active) {
      Value value = arguments[2].evaluate();
      // A zero third argument removes the attribute by setting it to null; anything else is stored
      // in its string form.
      if (!value.isZero()) {
        el.setUserAttribute(key, value.toString());
      } else {
        el.setUserAttribute(key, null);
      }
    }
  return result;
}
}
