package app.ui;

/** Listens for changes in the inspected objects. */
public class AttrChangeListener implements StateListener {
  private final InspectorBase outer;

  /** Create a new listener for the given inspector. */
  public AttrChangeListener(InspectorBase ib) {
    this.outer = ib;
  }

  public void reset() {
    outer.refreshValues();
  }

  /**
   * Only changes to attributes of the currently shown tab refresh the values.
   */
  public void update(Attribute att) {
    if (att.getLeft() == ((ObservableValue2)outer.tabModel).value)
      outer.refreshValues();
  }
}
