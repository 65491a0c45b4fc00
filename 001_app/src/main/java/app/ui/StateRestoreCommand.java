/*
 * Stepper that, when the host graph can pop, pushes the current point onto savedStates, makes the
 * last point current, clears both item lists, pops one frame and resets edge, last point and
 * index; otherwise it does nothing.
 */
package app.ui;

public class StateRestoreCommand extends Stepper {
  public static final ShapeFactory FACTORY =
    new ShapeFactory() {
      public Stepper create(
        Context2 context,
        Graph host,
        String[] arrgs) {
        return new StateRestoreCommand(context, host);
      }
    };

  public StateRestoreCommand(Context2 context, Graph host) {
    super(context, host);
  }

  public void step() {
    if(super.host.canPop()) {
      super.host.savedStates.push(super.host.currentPoint);
      super.host.currentPoint = super.host.lastPoint;
      super.host.primaryItems.clear();
      super.host.secondaryItems.clear();
      super.host.frames.pop();
      super.host.currentEdge = null;
      super.host.lastPoint = null;
      super.host.index = 0;
    }
  }
}
