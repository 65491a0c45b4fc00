package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.Collection;
import java.util.Iterator;

public abstract class Attribute {

  private static final CindyLogger LOG = CindyLogger
      .forKey("de.telnetec.inspector.Attribute");

  private int leftValue;
  
  private int rightValue;
  
  private int bottomValue;
  
  private int topValue;
  
  private boolean undoable;

  public Attribute(int top, int right, int bottom, int left) {
    this(top, right, bottom, left, false);
  }

  public Attribute(int top, int right, int bottom, int left, boolean undoable) {
      leftValue = top;
      rightValue = bottom;
      topValue = right;
      bottomValue = left;
      this.undoable = undoable;
  }
  
  public int getBottom() {
      return bottomValue;
  }

  public int getId() {
      return getBottom();
  }

  /** the name the scribble settings give getLabel, the key of a stored setting */
  public String getName() {
      return getLabel();
  }

  /** the name the graph algorithms' overlays give getBottom */
  public int getCode() {
      return getBottom();
  }
  
  public int getLeft() {
      return leftValue;
  }
                           
  public int getTop() {
      return topValue;
  }
                           
  public int getRight() {
      return rightValue;
  }
  
  /**
   * The subgroup of the attribute within its tab (the second constructor argument), as
   * AttributeIds.subgroupName names it.
   */
  public int getGroup() {
      return getTop();
  }

  /**
   * The place of the attribute within its subgroup (the third constructor argument).
   */
  public int getOrder() {
      return getRight();
  }

  public abstract String getCaption();

  /**
   * The text an inspector shows beside the attribute.
   */
  public String getLabel() {
    return Messages.lookup(AttributeIds.attributeName(this));
  }
  
  /**
   * Returns the value shared by all entities, or null if the collection is empty or any two values
   * differ. It also returns null when evaluation throws a ConstraintException. A null first result
   * is not kept, and the next entity's value becomes the reference.
   */
  public Object combine(Collection objects) {
    Object previous = null;
    try {
      for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
        Entity e = (Entity) iterator.next();
        if (previous == null) {
          previous = e.evaluate(this, (Formatter) null);
        } else {
          if (!previous.equals(e.evaluate(this, (Formatter) null))) {
            return null;
          }
        }
      }
    } catch (ConstraintException ce) {
      LOG.errorWithStack("Ganz grober Fehler", ce);
      return null;
    }
    return previous;
  }

  public abstract void accept(ElementVisitor visitor, String text);

  /** accept under the name the inspector uses: builds the attribute's component. */
  public void buildGui(ElementVisitor visitor, String text) {
    accept(visitor, text);
  }
  
  public boolean canMerge(Attribute other) {
    return false;
  }
  
  public String toString() {
    return AttributeIds.attributeName(this) + "/" + getBottom();
  }

  public String describe(ValueSource value) {
    return value.toString();
  }

  /** AttributeIndex's names for describe, apply and combine. */
  public String convert(ValueSource value) {
    return describe(value);
  }

  public boolean handle(Dispatcher d, ValueSource newValue, Entity entry)
    throws IllegalValueException {
    return apply(d, newValue, entry);
  }

  public Object commonValue(Collection objects) {
    return combine(objects);
  }
  
  /**
   * Identity rests on bottomValue alone, and hashCode matches it. Attributes with the same
   * bottomValue are equal whatever their other fields hold.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Attribute)) {
      return false;
    }
    Attribute attribute = (Attribute) obj;
    if (bottomValue != attribute.bottomValue) {
      return false;
    }
    return true;
  }
  
  public int hashCode() {
    return bottomValue;
  }

  /**
   * The default declines the change by returning false.
   */
  public boolean apply(Dispatcher d, ValueSource newValue, Entity entry)
    throws IllegalValueException {
    return false;
  }
  
  public boolean isEditable() {
    return true;
  }
  
  public boolean isUndoable() {
    return undoable;
  }
  
  /**
   * Undoable attributes must override this method, because the base version throws for them.
   * Non-undoable attributes get null.
   */
  public ValueSource createValue(Object response) {
    if (isUndoable()) {
      throw new IllegalStateException("programming error: undoables must be able to create AVs");
    }
    return null;
  }
}
