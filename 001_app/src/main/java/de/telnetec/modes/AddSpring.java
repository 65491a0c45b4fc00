package de.telnetec.modes;

import app.ui.LineElement2;
import app.ui.PointElement;

import de.telnetec.animations.Spring;

/**
 * Joins two points by a spring; a spring pulls the masses at its ends together.
 */
public class AddSpring extends AddOnSegment {

  public void attach(LineElement2 segment, PointElement from, PointElement to) {
    Spring spring = new Spring();
    spring.setDispatcher(dispatcher);
    spring.segment = segment;
    spring.pointA = from;
    spring.pointB = to;
    segment.setBehavior(spring);
    dispatcher.animation.add(spring, 2);
  }
}
