package app.ui;

/** A job which rebuilds the associated inspector's attributes. */
public class RebuildTask extends Task {

  private final InspectorBase outer;

  public RebuildTask(InspectorBase ib) {
    this.outer = ib;
  }

  public void run() {
    outer.rebuildCurrentTab();
  }

  /**
   * Holds nothing besides the inspector reference, so there is nothing to release.
   */
  public void release() {

  }
}
