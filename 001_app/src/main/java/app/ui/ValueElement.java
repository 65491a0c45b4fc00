/*
 * Geometric element holding one boolean, exposed to scripts under both attribute names val and b;
 * reads hand out a copy and writes accept only boolean values. The same valueStore object is added
 * to the runtime context on save and removed on load.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ValueElement extends PGElement {

  public boolean isFixed() {
    return false;
  }

  public ValueElement() {
  }

  public Expression accept(Visitor visitor) {
    return visitor.wrap(this);
  }

  public BooleanResult valueStore = new BooleanResult();

  /** The truth a logic algorithm reads: whether the checked incidence holds. */
  public boolean booleanValue() {
    return valueStore.value;
  }

  public void saveTo(RuntimeContext q) {
    super.saveTo(q);
    q.add(valueStore);
  }

  public void loadFrom(RuntimeContext q) {
    super.loadFrom(q);
    q.remove(valueStore);
  }

  public BooleanResult valueStoreB = new BooleanResult();

  public int getAttributeId(String attr) {
    // Both names map to ids handled below; any other name goes to PGElement.
    if (attr.equals("b")) {
      return 9;
    }
    if (attr.equals("val")) {
      return 1;
    }
    return super.getAttributeId(attr);
  }

  public void getAttributeValue(int id, ScriptValue it1) {
    switch (id) {
      case 1 :
        {
          // it1 gets a fresh BooleanResult before its value is cast and overwritten.
          it1.createBoolean();
          ((BooleanResult) it1.value).copyFrom(valueStore);
          return;
        }
      case 9 :
        {
          // Same copy as case 1, so b and val always read the same value.
          it1.createBoolean();
          ((BooleanResult) it1.value).copyFrom(valueStore);
          return;
        }
      default :
        super.getAttributeValue(id, it1);
        return;
    }
  }

  public void setAttributeValue(int id, Value value, Construction context) {
    switch (id) {
      case 1 :
        {
          // Values whose type is not 1 are ignored silently, so the stored truth stays as it was.
          if (value.getType() == 1) {
            valueStore.setValue(((BooleanResult) value).isTrue());
          }
          return;
        }
      case 9 :
        {
          if (value.getType() == 1) {
            valueStore.setValue(((BooleanResult) value).isTrue());
          }
          return;
        }
      default :
        super.setAttributeValue(id, value, context);
        return;
    }
  }
}
