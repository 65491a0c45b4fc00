package de.telnetec.modes;

import app.ui.PointElement;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;

/**
 * Adds a point that is a mass: while the simulation runs it moves under the forces on it.
 */
public class AddMass extends SingleAdd {

  public void onElementAdded(PGElement element) {
    Mass mass = new Mass();
    mass.setDispatcher(dispatcher);
    mass.point = (PointElement) element;
    element.setBehavior(mass);
    // on the levels a mass-spring file gives its masses (SodaLoader)
    dispatcher.animation.add(mass, 3);
    dispatcher.animation.add(mass, 5);
  }
}
