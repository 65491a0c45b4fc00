package de.telnetec.modes;

import app.ui.LineElement2;
import app.ui.ParamElement;
import app.ui.PointElement;

import de.telnetec.animations.Mass;
import de.telnetec.animations.Velocity;

/**
 * Draws an arrow from a mass: it gives the mass its velocity when the simulation starts, and then
 * follows the velocity. From a point that is no mass the segment stays a plain segment.
 */
public class AddVelocity extends AddOnSegment {

  public void attach(LineElement2 segment, PointElement from, PointElement to) {
    if (!(from.getAnimation() instanceof Mass))
      return;
    Velocity velocity = new Velocity();
    velocity.setDispatcher(dispatcher);
    velocity.container = segment;
    velocity.startPoint = from;
    velocity.endPoint = to;
    ((Mass) from.getAnimation()).velocity = velocity;
    to.setBehavior(new ParamElement(to));
    segment.setBehavior(velocity);
    // after the masses, so that the arrow follows where they moved
    dispatcher.animation.add(velocity, 5);
  }
}
