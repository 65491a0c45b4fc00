package de.telnetec.geometry.formula;

import app.ui.OperatorBase;
import app.ui.Context;
import app.ui.StringValue;
import app.ui.Constants;
import app.ui.ScriptValue;
import app.ui.Value;

import de.telnetec.geometry.PGElement;

public class OpSetUserAttribute extends OperatorBase {
  public OpSetUserAttribute(CindyScriptCompiler c) {
    super(c);
  }
  public Value evaluate() {
    ScriptValue result = Constants.INSTANCE;
    if (children[0].isZero() || children[1].isZero()) {
      return Constants.INSTANCE;
    }
    PGElement el = (PGElement)(children[0].evaluate());
    // the key has to be a string value
    if (children[1].evaluate().getPrecedence() != 13) {
      return Constants.INSTANCE;
    }
    String key = children[1].evaluate().getValue();
    String content = el.getUserAttribute(key);
    if (content != null)
      result = new StringValue(context,content.toString());
    if (((Context)context).active) {
      Value value = children[2].evaluate();
      if (!value.isZero()) {
        el.setUserAttribute(key, value.toString());
      } else {
        el.setUserAttribute(key, null);
      }
    }
  return result;
}
}
