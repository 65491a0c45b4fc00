package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Makes a line by dragging: the preview line follows the pointer, along a fixed direction when
 * one is set (horizontal and vertical lines), else as a free line; findElement builds the line.
 */
public class SelectionPort extends Algorithm2 {

  private LineElement line;

  private Vec point = new Vec(0, 0, 1);

  private Vec direction;

  public PGElement[] getDependents() {
    outputs = new PGElement[] { new LineElement() };
    line = (LineElement) outputs[0];
    line.algorithm = this;
    return outputs;
  }

  public void setView(Canvas view) {
  }

  public void attach(Dispatcher dispatcher) {
  }

  /**
   * A point at infinity such as Vec.HORIZONTAL; the line then runs through the pointer in that
   * direction.
   */
  public void setDirection(Vec direction) {
    this.direction = direction;
  }

  public void drag(Vec at) {
    point.assign(at);
    if (direction != null) {
      line.coord.cross(point, direction);
    } else {
      // The same line that FreeLine.moveTo makes from a position.
      line.coord.set(0, 0, 1);
      line.coord.crossWith(point).crossWith(point);
    }
    line.coord.normalize();
  }

  public PGElement findElement(Layer2 layer) {
    if (direction != null)
      return ElementList2.createLineFromSelection(null, point, layer, direction);
    return ElementList2.createFreeLineFromCollection(null, point, layer);
  }
}
