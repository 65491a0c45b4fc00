package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.CindyLogger;
import app.ui.ConstructionInput;
import app.ui.ElementStyle;
import app.ui.FreeAlgorithm;
import app.ui.PolygonElement;
import app.ui.Selection2;

import de.telnetec.algorithms.SemiMultiAddable;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * A {@link MultiAdd} mode driven by a {@link SemiMultiAddable} algorithm: the
 * algorithm is fed with the start element and its first output is moved to
 * the end element.
 */
public class SemiMultiAdd extends MultiAdd
{
  /**
   * Logger for this mode.
   */
  private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.modes.SemiMultiAdd");

  /**
   * The algorithm currently in use.
   */
  private SemiMultiAddable algorithm2;

  /**
   * The class of the algorithm, used to create fresh instances.
   */
  private Class algorithmClass2;

  /**
   * Algorithms accepted by this mode.
   */
  private static final String legalParameterNames[] = {
    "algorithms.Through",
    "algorithms.CircleByRadius"
  };

  /**
   * Cached SemiMultiAddable class.
   */
  public static Class semiMultiAddableClass = null;

  /**
   * Reveal the algorithms this tool can use to its parent class.
   *
   * @return An array of class names as strings
   */
  public static String[] legalParameters()
  {
    return legalParameterNames;
  }

  /**
   * Returns the {@link de.telnetec.algorithms.SemiMultiAddable} class,
   * loading it on first use.
   *
   * @return A Java Class representing SemiMultiAddable
   */
  public Class getArgumentType()
  {
    // The class is loaded on first call and cached in a static field shared by every instance. A
    // missing class surfaces as NoClassDefFoundError.
    return semiMultiAddableClass
      == null ? (semiMultiAddableClass = loadClass("de.telnetec.algorithms.SemiMultiAddable"))
      : semiMultiAddableClass;
  }

  /**
   * Stores the given algorithm, remembers its class and the class it is
   * associated with.
   *
   * @param obj A {@link de.telnetec.algorithms.SemiMultiAddable} algorithm
   */
  public void setArgument(Object obj)
  {
    // Throws ClassCastException unless the argument is a SemiMultiAddable.
    this.algorithm2 = (SemiMultiAddable) obj;
    // The concrete class is kept so createAlgorithm can build fresh instances of the same type.
    this.algorithmClass2 = algorithm2.getClass();
    // The parent works with the class returned by associate(), not with the algorithm's own class.
    this.algorithmClass = ((SemiMultiAddable) obj).associate();
  }

  /**
   * Creates a fresh instance of the algorithm class, hands it the current
   * picker and then lets the parent class do its part.
   */
  public void createAlgorithm()
  {
    try
    {
      // Needs an accessible no-argument constructor. On either exception the error is logged and
      // algorithm2 keeps its previous value.
      algorithm2 = ((SemiMultiAddable) algorithmClass2.newInstance());
    }
    catch(InstantiationException ie)
    {
      logger.errorWithStack("not instantiatable", ie);
    }
    catch(IllegalAccessException iae)
    {
      logger.errorWithStack("not accessible", iae);
    }
    // The new instance gets the current picker before the parent's own setup runs.
    algorithm2.setValue(dispatcher.construction.getCurrentState());
    super.createAlgorithm();
  }

  /**
   * Lets the parent handle the press, then hands the current picker to the
   * algorithm and shows the algorithm's cursor.
   *
   * @param e      The raw mouse event
   * @param at     The position of the click
   * @param canvas The current view
   */
  public void onMousePressed(MouseEvent e, Vec at, Canvas canvas)
  {
    super.onMousePressed(e, at, canvas);
    // The picker is handed over on every press, after the parent has handled it.
    algorithm2.setValue(dispatcher.construction.getCurrentState());
    endElement.style.levelH = 0;
    endSet.setCursor(algorithm2.getInputFilter());
  }

  /**
   * <p>
   * If the end set was hit the parent class handles the release. Otherwise,
   * when an end exists, the start element is added if needed, the algorithm is
   * run from the start element, its first output is moved to the end element
   * and all outputs are added to the model.</p>
   * <p>
   * Nothing is constructed when start and end coincide.</p>
   *
   * @param e      The raw mouse event
   * @param at     The position of the release
   * @param canvas The current view
   */
  public void onMouseReleased(MouseEvent e, Vec at, Canvas canvas)
  {
    // A release on the end set is left entirely to the parent.
    if(endSet.hasHit())
    {
      super.onMouseReleased(e, at, canvas);
    }
    else
    {
      if(hasEnd)
      {
        // The release counts as a final drag, so the end element sits at the release position
        // before it is compared.
        this.onMouseDragged(e, at, canvas); // last one
        dispatcher.refreshView();
        dispatcher.clearPreview();
        // Start and end at the same coordinates, or the same object, build nothing. Both are
        // cleared and a fresh algorithm is prepared for the next gesture.
        if(((PGFlatElement) (startElement)).coord.sameAs(
          ((PGFlatElement) (endElement)).coord) ||
           startElement == endElement)
        {
          endElement = null;
          startElement = null;
          createAlgorithm();
          return;
        }
        // Only the start element's addition depends on needsNewStart. The braced block below is a
        // plain block and runs in every case.
        if(needsNewStart)
          if(startElement != null)
          {
            startElement.style = ElementStyle.DEFAULT_STYLE;
            startElement = dispatcher.addElement(startElement);
          }
        {
          ConstructionInput args = new ConstructionInput();
          args.add(startElement);
          algorithm2.setValue(dispatcher.construction.getCurrentState());
          algorithm2.buildFrom(args);
          algorithm2.getDependents();
          // The first output is the one moved onto the end coordinates, so getOutput must return
          // at least one element.
          PGElement res[] = algorithm2.getOutput();
          ((FreeAlgorithm) algorithm2).moveTo(res[0],
                                              ((PGFlatElement) endElement).coord);
          ((FreeAlgorithm) algorithm2).endDrag2();
          ((FreeAlgorithm) algorithm2).commit();
          algorithm2.prepareRender();
          algorithm2.notifyChanged();
          algorithm2.getOrder();
          // Each output gets the default style and goes through the dispatcher. All of them are
          // then added to the model as a batch.
          for(int a = 0; a < res.length; a++)
          {
            res[a].style = ElementStyle.DEFAULT_STYLE;
            dispatcher.addElement(res[a]);
          }
          dispatcher.construction.selectArray(res);
          // A fresh instance is built so the next gesture does not reuse the committed algorithm.
          createAlgorithm();
          dispatcher.undoManager.addAction((Selection2) null);
          // History is recorded last, so one entry covers start element, outputs and cleared
          // selection.
          Dispatcher.jobQueue.enqueue(dispatcher);
        }
      }
    }
  }

  /**
   * Prefixes the parent's name with "semi".
   *
   * @return The parent's name prefixed with "semi"
   */
  public String getUndoName()
  {
    return "semi" + super.getUndoName();
  }

  /**
   * Names this mode together with the algorithm in use.
   *
   * @return The class name followed by the algorithm's class name in
   *         parentheses
   */
  public String describe()
  {
    // Requires algorithm2 to be set.
    return getClass().getName() + "(" + algorithm2.getClass().getName() + ")";
  }

  /**
   * Utility method to load classes by name.
   *
   * @param name A String representing the class name
   *
   * @return A Java Class object
   */
  public static Class loadClass(String name)
  {
    Class c = null;
    try
    {
      c = Class.forName(name);
    }
    catch(ClassNotFoundException cnfe)
    {
      // The checked exception becomes an unchecked Error, so callers need no throws clause.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
    return c;
  }
}
