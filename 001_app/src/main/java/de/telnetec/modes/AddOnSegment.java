package de.telnetec.modes;

import app.ui.LineElement2;
import app.ui.PointElement;

import de.telnetec.algorithms.Segment;
import de.telnetec.geometry.PGElement;

/**
 * Draws a segment between two points, as MultiAdd(algorithms.Segment) does, and gives it a
 * behavior of the simulation (attach).
 */
public abstract class AddOnSegment extends MultiAdd {

  public AddOnSegment() {
    algorithmClass = Segment.class;
  }

  /** The entry takes no argument; the segment is the algorithm. */
  public Class getArgumentType() {
    return null;
  }

  public String describe() {
    return getClass().getName();
  }

  public String getUndoName() {
    return getKey();
  }

  public void onElementCreated(PGElement element) {
    attach((LineElement2) element, (PointElement) startElement, (PointElement) endElement);
  }

  public abstract void attach(LineElement2 segment, PointElement from, PointElement to);
}
