/*
 * Undo step that sets a value on an ObjectStack target by calling push(value). It is undoable when
 * the target is null or does not already accept the value. Its inverse copies the target, calls
 * remove(value) on the copy, and wraps that copy with the same value.
 */
package app.ui;

public class UndoSetValue extends Selection2 {
  private Object value;

  private ObjectStack target;

  public UndoSetValue(ObjectStack store, Object value) {
    this.value=value;
    target=store;
  }

  public boolean execute() {
    target.push(value);
    return true;
  }

  public String toString() {
    return target + " ---> " + value;
  }

  public boolean isUndoable() {
    return target == null || !target.accepts(value);
  }

  public Selection2 createInverse() {
    ObjectStack inverse=target.copy();
    inverse.remove(value);
    return new UndoSetValue(inverse, value);
  }

  public boolean conflictsWith(Selection2 other) {
    if (other instanceof UndoSetValue) {
      // Conflict is reference identity of the values, not equals.
      return ((UndoSetValue) other).value == value;
    }
    return false;
  }
}
