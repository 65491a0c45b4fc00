package de.telnetec.modes;

import app.ui.PointElement;

import de.telnetec.animations.Sun;
import de.telnetec.geometry.PGElement;

/**
 * Adds a point that is a sun: a fixed centre that pulls every mass with a force falling off as
 * 1/r².
 */
public class AddSun extends SingleAdd {

  public void onElementAdded(PGElement element) {
    Sun sun = new Sun();
    sun.setDispatcher(dispatcher);
    sun.center = (PointElement) element;
    element.setBehavior(sun);
    dispatcher.animation.add(sun, 2);
  }
}
