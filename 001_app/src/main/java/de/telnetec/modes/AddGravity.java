package de.telnetec.modes;

import app.ui.LineElement2;
import app.ui.PointElement;

import de.telnetec.animations.Gravity;

/**
 * Adds a uniform gravity that pulls every mass the way of the drawn segment, in proportion to
 * its length.
 */
public class AddGravity extends AddOnSegment {

  public void attach(LineElement2 segment, PointElement from, PointElement to) {
    Gravity gravity = new Gravity();
    gravity.setDispatcher(dispatcher);
    gravity.pivot = segment;
    gravity.firstPoint = from;
    gravity.secondPoint = to;
    gravity.masses = dispatcher.animation.masses;
    segment.setBehavior(gravity);
    dispatcher.animation.add(gravity, 2);
  }
}
