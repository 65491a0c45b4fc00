/*
 * Wraps a CindyObject as a graph vertex and forwards color, flashing, user attributes and position
 * to it. Two frames are equal when their labels are equal, and a null label is read as an empty
 * one. The specialvertex user attribute marks the start and finish vertices. createSegment and
 * createLine add a Segment or a Join algorithm between the two wrapped elements through the
 * dispatcher.
 */
package app.ui;

import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Segment;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;

public class Frame2 {

  private CindyObject object;

  public Frame2(CindyObject object) {
    this.object = object;
  }

  public boolean equals(Object other) {
    // Frames whose labels match are equal even when they wrap different objects.
    if (other instanceof Frame2) {
      Frame2 otherFrame = (Frame2)other;
      return getLabel().equals(otherFrame.getLabel());
    }
    return false;
  }

  public void flash(Color color, long time) {
    object.flash(color, time, 3);
  }

  public Color getColor() {
    return object.getColor();
  }

  public void setColor(Color color) {
    object.setColor(color);
  }

  public String getName() {
    return getLabel();
  }

  public String getLabel() {
    String label = object.getLabel();
    return (label == null) ? "" : label;
  }

  public void setUserAttribute(String name, String value) {
    object.setUserAttribute(name, value);
  }

  public String getUserAttribute(String name) {
    return object.getUserAttribute(name);
  }

  public Point getPosition() {
    return object.getPointPosition();
  }

  public String toString() {
    // Uses the raw label, so a null label prints as (null), unlike getLabel.
    return "(" + object.getLabel() + ")";
  }

  public CindyObject getCindyObject() {
    return object;
  }

  public boolean isStart() {
    // Compares starting from the constant, so a missing attribute gives false instead of failing.
    return "start".equals(getUserAttribute("specialvertex"));
  }

  public boolean isFinish() {
    return "finish".equals(getUserAttribute("specialvertex"));
  }

  public boolean isMovable() {
    return object.getElement().isMovable();
  }

  private double cachedLabel = 0;

  public LineElement2 createSegment(Dispatcher disp, Frame2 other) {
    final PGElement[] pointers =
      new PGElement[]{object.getElement(), other.object.getElement()};

    // The result is cast to LineElement2, so the dispatcher must return one for a Segment.
    return (LineElement2)disp.addAlgorithm(new Segment(), pointers, true);
  }

  public PGElement createLine(Dispatcher disp, Frame2 other) {
    return (PGElement)disp.addAlgorithm(new Join(), new PGElement[]{object.getElement(),
                       other.object.getElement(),
                       },
                       true);
  }

  public void setStyle(int style) {
    object.getElement().style.set(style);
    object.getElement().algorithm.refresh();
  }

  public boolean isElement(PGElement element) {
    // Compares by reference, not by equality.
    return object.getElement() == element;
  }
}
