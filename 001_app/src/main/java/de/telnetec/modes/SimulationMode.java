package de.telnetec.modes;

import app.ui.Animation;
import app.ui.CindyLogger;
import app.ui.Messages;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * A Move mode that recalculates every element and runs the animation while active. The model is
 * reset when it is left.
 */
public class SimulationMode extends Move {

  /**
   * Logger for this mode.
   */
  private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.modes.SimulationMode");

  /**
   * Recalculates the algorithm of the given element, if it has one.
   *
   * @param e The element to be recalculated.
   */
  public void resetElement(PGElement e)
  {
    // Elements without an algorithm are left untouched.
    if(e.getAlgorithm() != null)
    {
      e.getAlgorithm().recalculate();
      return;
    }
  }

  /**
   * Recalculates every element of the model.
   */
  private void resetAllElements()
  {
    // Walks the live model vector by index, so recalculation must not add or remove elements.
    Vector v = dispatcher.model.elements;
    for(int i = 0; i < v.size(); i++)
    {
      PGElement e = (PGElement) v.elementAt(i);
      resetElement(e);
    }
  }

  /**
   * Recalculates all elements, shows the startup message and starts the
   * animation.
   */
  @Override
  public void startSimulation()
  {
    super.startSimulation();
    resetAllElements();
    // Reset happens after every element has been recalculated.
    dispatcher.construction.clearSelection();
    dispatcher.setStatus(Messages.getMessage(getUndoName() + "_Startup"));
    logger.warn("Start Simulation");
    // This mode is registered as listener before the animation starts.
    dispatcher.animation.listener = this;
    dispatcher.animation.start();
    dispatcher.animationGroup.addAnimation((Animation) dispatcher.animation);
    // The animation controls on the views start, pause and stop it.
    dispatcher.modeController.setController(dispatcher.animation);
    dispatcher.modeController.addSelection(dispatcher.animation);
    dispatcher.update();
  }

  /**
   * Stops the animation and resets the model.
   */
  public void onDeactivate()
  {
    // The animation is stopped before the parent deactivates and the model is reset.
    dispatcher.animation.stop();
    dispatcher.modeController.removeSelection(dispatcher.animation);
    dispatcher.update();
    super.onDeactivate();
    dispatcher.construction.clearSelection();
    logger.warn("Stop Simulation");
  }

  /**
   * Dispatch events are ignored while simulating.
   */
  @Override
  public void onDispatch(Dispatcher app)
  {
    // do nothing
  }
}
