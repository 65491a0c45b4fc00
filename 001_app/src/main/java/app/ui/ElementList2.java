/*
 * Turns a click position and the geometric elements under it into a new point or line in the
 * construction. The instance methods read the elements gathered into the inherited selection
 * groups through counters and getters such as getLineCount and getCircle. createElement tries each
 * kind of construction in a fixed order until one returns non-null, and the builders place new
 * points at the shared position vector. The static methods do the same from a plain Collection:
 * computeConstruction picks a construction type and passes a candidate point to a context vector,
 * canConstruct reports whether that choice is valid, and createFromSelection builds the element
 * for it. Every builder runs an Algorithm through the same call sequence before reading its output
 * array, and where there are several outputs, the one closest to the position is picked.
 */
package app.ui;

import de.telnetec.algorithms.DirectedLine;
import de.telnetec.algorithms.FreeLine;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.HorizontalLine;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicConic;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.PointOnArc;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnCircleBasis;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.VerticalLine;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ElementList2 extends ConstructionInput {
  /**
   * Logger under the hotlist key; tryActions writes to it, and logVectors runs only when its debug
   * level is on.
   */
  private static CindyLogger logger =
      CindyLogger.forKey("de.telnetec.ports.Hotlist");
  /**
   * Target for the instance builders: free and on-curve points are moved to it, and closest-point
   * choices are measured from it. getPosition hands out this same object, so callers set it in
   * place before calling createElement.
   */
  private Vec position = new Vec();
  /**
   * Scratch vectors shared by all instances and all static calls; computeConstruction overwrites
   * them on each call, so their contents hold only until the next call.
   */
  private static Vec scratch1 = new Vec();
  private static Vec scratch2 = new Vec();
  private static Vec scratch3 = new Vec();
  private static Vec scratch4 = new Vec();
  /**
   * Latest closest-point result of an instance builder; each call to closest replaces it, and it
   * is only compared by identity with an output's coord.
   */
  private Vec chosen = new Vec();
  private Dispatcher dispatcher;
  /**
   * Algorithm made by the latest instance builder; createElement resets it to null before trying
   * the builders.
   */
  private Algorithm currentAlgorithm = null;
  /**
   * Context vector that createFromSelection passes to computeConstruction; because it is static,
   * every such call overwrites it.
   */
  private static Vec resultVec = new Vec();

  /**
   * Reachable only through the public constructor, which also sets the dispatcher.
   */
  private ElementList2() {
    super(3);
  }

  /**
   * The dispatcher supplies the construction that the conic–line and circle–circle results are
   * added to, and it is passed to onClick in tryActions.
   */
  public ElementList2(Dispatcher dispatcher) {
    this();
    this.dispatcher = dispatcher;
  }

  public Dispatcher getDispatcher() {
    return dispatcher;
  }

  /**
   * Direction given to computeCoordinates in computeConstruction and crossed with position to form
   * the line that is intersected with the last conic.
   */
  public static Vec direction = new Vec();

  // intersect two of the selected lines
  private PGElement findMeetPoint(Layer2 currentLayer) {
    if (getLineCount() < 2) {
      return null;
    }
    // lines only, no circles
    if (getCircleCount() != 0) {
      return null;
    }

    // Tries each unordered pair of lines once. A meet at infinity is skipped unless a equals the
    // line count minus 2, which holds only for the last pair. With two lines the only pair is
    // returned even at infinity. With three lines, an infinite meet of (0,1) or (0,2) is skipped,
    // but the meet of (1,2) is returned either way.
    for (int a = 0; a < getLineCount(); a++) {
      for (int b = a + 1; b < getLineCount(); b++) {
        // A fresh Meet is made for each pair, so the one left in currentAlgorithm belongs to the
        // pair that is returned.
        currentAlgorithm = new Meet();
        // The two lines are handed in through setOutput; the calls that follow are the sequence
        // every builder here runs before reading getOutput.
        currentAlgorithm.setOutput(new PGElement[] { getLine(a), getLine(b) });
        currentAlgorithm.getDependents();
        currentAlgorithm.setValue(currentLayer);
        currentAlgorithm.prepareRender();
        currentAlgorithm.notifyChanged();
        currentAlgorithm.getOrder();
        // Output 0 is cast to PointElement, so Meet is expected to produce a point in that slot.
        PGFlatElement point = (PointElement) currentAlgorithm.getOutput()[0];

        if (point.coord.isAtInfinity()) {
          if (a == getLineCount() - 2) {
            return point;
          }
          continue;
        }

        return point;
      }
    }

    return null;
  }

  /**
   * Reached in createElement only after createPointOnLineElement returned null, that is, when the
   * free-point count is not exactly one.
   */
  private PGElement pointOnSelectedLine(Layer2 currentLayer) {
    if (getLineCount() != 1) 
      return null;
    if (getCircleCount() != 0)
      return null;
    
    currentAlgorithm = new PointOnLine();
    currentAlgorithm.setValue(currentLayer);
    currentAlgorithm.setOutput(new PGElement[] { getLine(0) });
    // After getDependents the algorithm is dragged: moveTo places output 0 at position, and
    // endDrag2 and commit follow, all before the render and change steps.
    currentAlgorithm.getDependents();
    ((FreeAlgorithm) currentAlgorithm).moveTo(
        currentAlgorithm.getOutput()[0], position);
    ((FreeAlgorithm) currentAlgorithm).endDrag2();
    ((FreeAlgorithm) currentAlgorithm).commit();
    currentAlgorithm.prepareRender();
    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    return currentAlgorithm.getOutput()[0];
  }

  // intersect the single line and the single circle
  private PGElement createConicLinePoint(Layer2 currentLayer) {
    if (getLineCount() != 1)
      return null;
    if (getCircleCount() != 1)
      return null;

    // schneide Linie und Kreis
    currentAlgorithm = new IntersectionConicLine();
    currentAlgorithm
        .setOutput(new PGElement[] { getCircle(0), getLine(0) });
    currentAlgorithm.getDependents();
    currentAlgorithm.setValue(currentLayer);
    currentAlgorithm.prepareRender();
    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    // closest compares position with the two intersection coords using tolerance 1.0. Its result
    // is compared by identity to output 0's coord, so the index is 0 when that object is returned
    // and 1 otherwise, including when closest returns null.
    chosen = position.closest(((PointValue) currentAlgorithm
        .getOutput()[0]).coord,
        ((PointElement) currentAlgorithm.getOutput()[1]).coord,
        1.0);

    // The chosen output is passed through dispatcher.construction.addElement, and what that call
    // returns becomes createElement's result.
    return dispatcher.construction.addElement(
        currentAlgorithm.getOutput()[((chosen == ((PointElement) currentAlgorithm
            .getOutput()[0]).coord)) ? 0 : 1], dispatcher);
  }

  // intersect the two selected circles
  private PGElement createCircleIntersection(Layer2 currentLayer) {
    if (getLineCount() != 0)
      return null;
    if (getCircleCount() < 2)
      return null;

    // When both of the first two circles are Euclidean-restricted, IntersectionCircleCircle gives
    // two outputs and this branch returns at once; otherwise IntersectionConicConic gives four.
    // Only circles 0 and 1 are used, even when more are selected.
    if (((ConicElement) getCircle(0)).isEuclideanRestricted
        && ((ConicElement) getCircle(1)).isEuclideanRestricted) {
      currentAlgorithm = new IntersectionCircleCircle();
      currentAlgorithm.setOutput(new PGElement[] {
          getCircle(0), getCircle(1) });
      currentAlgorithm.getDependents();
      currentAlgorithm.prepareRender();
      currentAlgorithm.setValue(currentLayer);
      currentAlgorithm.notifyChanged();
      currentAlgorithm.getOrder();
      chosen = position.closest(((PointValue) currentAlgorithm
          .getOutput()[0]).coord,
          ((PointElement) currentAlgorithm.getOutput()[1]).coord,
          1.0);
      return dispatcher.construction.addElement(
          currentAlgorithm.getOutput()[((chosen == ((PointElement) currentAlgorithm
              .getOutput()[0]).coord)) ? 0 : 1], dispatcher);
    } else {
      currentAlgorithm = new IntersectionConicConic();
      currentAlgorithm.setOutput(new PGElement[] {
          getCircle(0), getCircle(1) });
      currentAlgorithm.getDependents();
      currentAlgorithm.setValue(currentLayer);
      currentAlgorithm.prepareRender();
      currentAlgorithm.notifyChanged();
      currentAlgorithm.getOrder();
    }
    // Reached only from the conic–conic branch; picks among the four intersection coords with the
    // same tolerance.
    chosen = position.closest(((PointValue) currentAlgorithm
        .getOutput()[0]).coord,
        ((PointElement) currentAlgorithm.getOutput()[1]).coord,
        ((PointElement) currentAlgorithm.getOutput()[2]).coord,
        ((PointElement) currentAlgorithm.getOutput()[3]).coord,
        1.0);

    // The nested conditions map an identity match to 0, 1, 2 or 3; index 3 is also the result when
    // nothing matches. Unlike the circle–circle branch, this output is returned without
    // addElement.
    return currentAlgorithm.getOutput()[(chosen == ((PointElement) currentAlgorithm
        .getOutput()[0]).coord) ? 0
        : (chosen == ((PointElement) currentAlgorithm.getOutput()[1]).coord) ? 1
            : (chosen == ((PointElement) currentAlgorithm.getOutput()[2]).coord) ? 2
                : 3];
  }

  // create point on circle
  private PGElement createPointOnCurve(Layer2 currentLayer) {
    if (getLineCount() != 0)
      return null;
    if (getCircleCount() != 1)
      return null;

    if (!((ConicElement) getCircle(0)).isEuclideanRestricted);

    // A circle that is a DependentPoint gets PointOnArc and returns output 0 directly. Otherwise a
    // degenerate layer selects PointOnCircleBasis, and any other layer, including null, selects
    // PointOnCircle.
    if (getCircle(0) instanceof DependentPoint) {
      currentAlgorithm = new PointOnArc();
      currentAlgorithm.setOutput(new PGElement[] { getCircle(0) });
      currentAlgorithm.getDependents();
      currentAlgorithm.setValue(currentLayer);
      ((FreeAlgorithm) currentAlgorithm).moveTo(
          currentAlgorithm.getOutput()[0], position);
      ((FreeAlgorithm) currentAlgorithm).endDrag2();
      ((FreeAlgorithm) currentAlgorithm).commit();
      currentAlgorithm.prepareRender();

      currentAlgorithm.notifyChanged();
      currentAlgorithm.getOrder();
      return currentAlgorithm.getOutput()[0];
    } else if (currentLayer != null && currentLayer.isDegenerate()) {
      currentAlgorithm = new PointOnCircleBasis();
      currentAlgorithm.setValue(currentLayer);
      currentAlgorithm.setOutput(new PGElement[] { getCircle(0) });
    } else {
      currentAlgorithm = new PointOnCircle();
      currentAlgorithm.setValue(currentLayer);
      currentAlgorithm.setOutput(new PGElement[] { getCircle(0) });
    }

    // Shared tail for the two circle algorithms: output 0 is dragged to position, and then outputs
    // 0 and 1 are chosen between by closeness, as in createConicLinePoint.
    currentAlgorithm.getDependents();
    ((FreeAlgorithm) currentAlgorithm).moveTo(
        currentAlgorithm.getOutput()[0], position);
    ((FreeAlgorithm) currentAlgorithm).endDrag2();
    ((FreeAlgorithm) currentAlgorithm).commit();
    currentAlgorithm.prepareRender();

    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    chosen = position.closest(((PointValue) currentAlgorithm
        .getOutput()[0]).coord,
        ((PointElement) currentAlgorithm.getOutput()[1]).coord,
        1.0);

    return currentAlgorithm.getOutput()[(chosen == ((PointElement) currentAlgorithm
        .getOutput()[0]).coord) ? 0 : 1];
  }

  // create point on the selected line
  private PGElement createPointOnLineElement(Layer2 currentLayer) {
    // Needs exactly one free point; getText(0) is then handed to PointOnLine as its parent
    // element.
    if (getFreePointCount() != 1)
      return null;

    currentAlgorithm = new PointOnLine();
    currentAlgorithm.setValue(currentLayer);
    currentAlgorithm.setOutput(new PGElement[] { getText(0) });
    currentAlgorithm.getDependents();
    ((FreeAlgorithm) currentAlgorithm).moveTo(
        currentAlgorithm.getOutput()[0], position);
    ((FreeAlgorithm) currentAlgorithm).endDrag2();
    ((FreeAlgorithm) currentAlgorithm).commit();
    currentAlgorithm.prepareRender();

    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    return currentAlgorithm.getOutput()[0];
  }

  // create a freepoint (default case)
  private PGElement createFreePoint(Layer2 currentLayer) {
    // Fallback path: FreePoint gets no parent elements, so no setOutput call comes before
    // getDependents, and output 0 is dragged to position.
    currentAlgorithm = new FreePoint();
    currentAlgorithm.getDependents();
    currentAlgorithm.setValue(currentLayer);
    ((FreeAlgorithm) currentAlgorithm).moveTo(
        currentAlgorithm.getOutput()[0], position);
    ((FreeAlgorithm) currentAlgorithm).endDrag2();
    ((FreeAlgorithm) currentAlgorithm).commit();
    currentAlgorithm.prepareRender();

    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    return currentAlgorithm.getOutput()[0];
  }

  /**
   * A non-null result makes createElement return this existing element instead of constructing
   * anything.
   */
  private PGElement elementFromHotlist() {
    return getPoint(0);
  }

  /** the name the scribble analyzers give createElement */
  public PGElement find(Layer2 currentLayer) {
    return createElement(currentLayer);
  }

  // return new item on selection
  public PGElement createElement(Layer2 currentLayer) {
    // Cleared so that currentAlgorithm reflects only the builder run in this call; it stays null
    // when an existing element is returned.
    currentAlgorithm = null;

    PGElement result;

    // Each builder returns null when the selection counts do not fit it, so the first builder that
    // matches wins, and a free point at position is the last resort.
    if ((result = elementFromHotlist()) != null) {
      return result;
    }

    if ((result = findMeetPoint(currentLayer)) != null) {
      return result;
    }

    if ((result = createConicLinePoint(currentLayer)) != null) {
      return result;
    }

    if ((result = createCircleIntersection(currentLayer)) != null) {
      return result;
    }

    // Tried before pointOnSelectedLine, so when exactly one free point is selected, this path wins
    // over the one-line path.
    if ((result = createPointOnLineElement(currentLayer)) != null) {
      return result;
    }

    if ((result = pointOnSelectedLine(currentLayer)) != null){
    	return result;
    }
    
    if ((result = createPointOnCurve(currentLayer)) != null)
      return result;

    // create a free point
    return createFreePoint(currentLayer);
  }

  /**
   * Returns the first selected polygon, otherwise the first label found
   * through the selected function elements, or null if there is none.
   */
  public Measurement getSelectedObject() {       
    // Polygons come first; labels are looked up only when no polygon is selected.
    if (getPolygonCount() > 0)
      return getPolygon(0);
        
    for (int a=0;a<getFunctionCount();a++) {
      // Group 7 is read up to getFunctionCount and each entry is cast to TextElement2, so that
      // group must hold at least that many such elements.
      Measurement m = ((TextElement2)super.elements[7].elementAt(a)).findChildLabel();
      if (m != null)
        return m;
    }
    return null;
  }
        
  /**
   * Triggers the action of the selected elements, trying the element
   * groups 11, 8, 10 and 9 in that order, and returns as soon as one
   * action succeeds.
   */
  public boolean performAction() {
    if (logger.isDebugEnabled()) {
      logVectors();
    }
    
    // Each later group is tried only if the earlier ones did nothing; the first onClick that
    // returns true ends the whole chain.
    boolean didSomething = tryActions(super.elements[11]);
    
    if (!didSomething) 
      didSomething = tryActions(super.elements[8]);
    if (!didSomething) 
      didSomething = tryActions(super.elements[10]);
    if (!didSomething) 
      didSomething = tryActions(super.elements[9]);
    
    return didSomething;
  }

  /**
   * Prints the index and contents of each non-null selection group.
   */
  private void logVectors() {
    for (int a=0; a<super.elements.length; a++) {
      Vector v = super.elements[a];
      if (super.elements[a] != null) {
        logger.debug("Vector #"+a);
        logger.debug(v);
      }
    }
  }


  /**
   * A null group counts as no action. Otherwise the elements are asked in order, and the rest are
   * skipped after the first whose onClick(dispatcher, 0, 0) returns true; each entry must be a
   * PGElement or the cast throws.
   */
  private boolean tryActions(Vector v) {
    if (v == null)
      return false;
    
    for (int a=0; a<v.size(); a++) {
      PGElement el = (PGElement)v.elementAt(a);
      if (el.onClick(dispatcher,0,0)) {
        logger.debug("performed action: "+el);
        return true;
      }
    }
    return false;
  }


  /**
   * Returns the live field; writes through it change where the next createElement places points.
   */
  public Vec getPosition() {
    return position;
  }

  /**
   * Empties the list before the canvas collects the elements under the mouse into it.
   */
  public void prepare() {
    clear();
  }
  
  /**
   * computeConstruction sorts the selection into a type plus indices of the lines, conics or
   * circles involved, and the switch builds that element. Types 0 and 5 both give a new free point
   * at position, so a selected point leads to a fresh free point. An unknown type throws
   * IllegalAccessError carrying the AlgInfo text.
   */
  public static PGElement createFromSelection(Collection collection,
      Vec position, Layer2 currentLayer) {
    
    // resultVec only serves as the context vector here; the switch never reads it.
    AlgInfo info = computeConstruction(collection, position, resultVec);
    
    switch (info.type) {
      case 0:
      case 5:
        return createFreePointAt(currentLayer, position);
      case 1:
        return createMeet(getLineAt(info.flag, collection), getLineAt(info.extra,collection), currentLayer);
      case 2:
        return createPointOnLineFromLine(getLineAt(info.flag,collection), position, currentLayer);
      case 3:
      case 4:
        return createPointOnCurveFromConic(getConicAt(info.flag,collection), position, currentLayer);
      case 6:
        return createConicLineIntersection(getLineAt(info.flag,collection), getConicAt(info.extra,collection), position, currentLayer);
      case 7:
      case 8:
        return createConicIntersectionPoint(getConicAt(info.flag,collection), getConicAt(info.extra,collection), position, currentLayer);
      case 9:
        // Type 9 hands the LineElement2 found by getCircleAt to the point-on-line builder.
        return createPointOnLineFromLine(getCircleAt(info.flag,collection), position, currentLayer);
      default:
        throw new IllegalAccessError(new StringBuffer("AAARG. What shall I do? ").append(info).toString());
    }
  }
  

  /**
   * Builds a FreeLine moved to position; the collection is not read.
   */
  public static PGElement createFreeLineFromCollection(Collection collection,
      Vec position, Layer2 currentLayer) {
    return createFreeLine(currentLayer, position);
  }

  /**
   * The collection is not read; createAxisLine picks the line kind from direction alone.
   */
  public static PGElement createLineFromSelection(Collection collection,
      Vec position, Layer2 currentLayer, Vec direction) {
    return createAxisLine(currentLayer, position, direction);
  }

  
  /**
   * Static counterpart of createPointOnCurve for a given conic, with the same three algorithm
   * choices and the same closest-output pick.
   */
  private static PGElement createPointOnCurveFromConic(
      ConicElement conic, Vec position, Layer2 layer) {
    
    if (conic instanceof DependentPoint) {
      Algorithm currentAlgorithm = new PointOnArc();
      currentAlgorithm.setOutput(new PGElement[] { conic });
      currentAlgorithm.getDependents();
      currentAlgorithm.setValue(layer);
      ((FreeAlgorithm) currentAlgorithm).moveTo(
          currentAlgorithm.getOutput()[0], position);
      ((FreeAlgorithm) currentAlgorithm).endDrag2();
      ((FreeAlgorithm) currentAlgorithm).commit();
      currentAlgorithm.prepareRender();

      currentAlgorithm.notifyChanged();
      currentAlgorithm.getOrder();
      return currentAlgorithm.getOutput()[0];
    }

    Algorithm algo;
    if (layer != null && layer.isDegenerate()) {
      algo = new PointOnCircleBasis();
      algo.setValue(layer);
      algo.setOutput(new PGElement[] { conic });
    } else {
      algo = new PointOnCircle();
      algo.setValue(layer);
      algo.setOutput(new PGElement[] { conic });
    }
    algo.getDependents();
    algo.setValue(layer);
    ((FreeAlgorithm) algo).moveTo(
        algo.getOutput()[0], position);
    ((FreeAlgorithm) algo).endDrag2();
    ((FreeAlgorithm) algo).commit();
    algo.prepareRender();

    algo.notifyChanged();
    algo.getOrder();
    Vec chosen = position.closest(((PointValue) algo
        .getOutput()[0]).coord,
        ((PointElement) algo.getOutput()[1]).coord,
        1.0);

    return algo.getOutput()[(chosen == ((PointElement) algo
        .getOutput()[0]).coord) ? 0 : 1];
  }


  /**
   * Accepts any LineElement as parent; output 0 is dragged to position before the render and
   * change steps.
   */
  private static PGElement createPointOnLineFromLine(LineElement line, Vec position, 
      Layer2 layer) {
    Algorithm algo = new PointOnLine();
    algo.setValue(layer);
    algo.setOutput(new PGElement[] { line });
    algo.getDependents();
    ((FreeAlgorithm) algo).moveTo(
        algo.getOutput()[0], position);
    ((FreeAlgorithm) algo).endDrag2();
    ((FreeAlgorithm) algo).commit();
    algo.prepareRender();

    algo.notifyChanged();
    algo.getOrder();
    return algo.getOutput()[0];

  }

  /**
   * Same two-path choice as createCircleIntersection, but neither branch adds the result to a
   * construction; the caller gets the chosen output directly.
   */
  private static PGElement createConicIntersectionPoint(ConicElement a, ConicElement b, Vec position, Layer2 layer) {

    if (a.isEuclideanRestricted
        && b.isEuclideanRestricted) {
      Algorithm algo = new IntersectionCircleCircle();
      algo.setOutput(new PGElement[] {
          a, b});
      algo.getDependents();
      algo.setValue(layer);
      algo.prepareRender();

      algo.notifyChanged();
      algo.getOrder();
      Vec chosen = position.closest(((PointValue) algo
          .getOutput()[0]).coord,
          ((PointElement) algo.getOutput()[1]).coord,
          1.0);
      return algo.getOutput()[((chosen == ((PointElement) algo
          .getOutput()[0]).coord)) ? 0 : 1];
    } else {
      Algorithm algo = new IntersectionConicConic();
      algo.setOutput(new PGElement[] { a, b});
      algo.getDependents();
      algo.setValue(layer);
      algo.prepareRender();

      algo.notifyChanged();
      algo.getOrder();

      Vec chosen = position.closest(((PointValue) algo
              .getOutput()[0]).coord,
              ((PointElement) algo.getOutput()[1]).coord,
              ((PointElement) algo.getOutput()[2]).coord,
              ((PointElement) algo.getOutput()[3]).coord,
              1.0);

      return algo.getOutput()[(chosen == ((PointElement) algo
          .getOutput()[0]).coord) ? 0
              : (chosen == ((PointElement) algo
              .getOutput()[1]).coord) ? 1 : (chosen == ((PointElement) algo
              .getOutput()[2]).coord) ? 2 : 3];
    }
  }    
  
  /**
   * @return the first point that is found in the collection, or null
   */
  public static PointElement firstPoint(Collection collection) {
    
    // Wrapped elements are checked through unwrapElement; returns the first PointElement in
    // iteration order.
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);

      if (el instanceof PointElement) 
        return (PointElement)el;
    }

    return null;
  }

  /**
   * @return the number of lines in the list
   */
  public static int countLines(Collection collection) {
    int n = 0;
    // Each call walks the whole collection, and computeConstruction calls it several times per
    // analysis.
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof LineElement) 
        n++;
    }
    return n;
  }
  
  /**
   * An Expression yields its element field; any other object is cast to PGElement, so other types
   * throw ClassCastException. A null entry stays null and fails every instanceof test.
   */
  private static PGElement unwrapElement(Object obj) {
    PGElement el;
    if (obj instanceof Expression) 
      el = ((Expression)obj).element;
    else
      el = (PGElement)obj;
    return el;
  }

  /**
   * @param index
   * @return the index-th line in the collection
   */
  private static LineElement getLineAt(int index, Collection collection) {
    // Zero-based index among lines only. For [lineA, conic, lineB] and index 1, n becomes 0 at
    // lineA, the conic is skipped, and n becomes 1 at lineB, which is returned. An index past the
    // last line gives null.
    int n = -1;
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof LineElement) {
        n++;
        if (n == index)
          return (LineElement)el;
      }
    }

    return null;
  }

  /**
   * Public static form of createFreePoint that takes position and layer as arguments; since the
   * variable is declared as FreePoint, no casts are needed.
   */
  public static PGElement createFreePointAt(Layer2 currentLayer, Vec position) {
    FreePoint currentAlgorithm;
    currentAlgorithm = new FreePoint();
    currentAlgorithm.getDependents();
    currentAlgorithm.setValue(currentLayer);
    currentAlgorithm.moveTo(
        currentAlgorithm.getOutput()[0], position);
    currentAlgorithm.endDrag2();
    currentAlgorithm.commit();
    currentAlgorithm.prepareRender();

    currentAlgorithm.notifyChanged();
    currentAlgorithm.getOrder();
    return currentAlgorithm.getOutput()[0];
  }
  
  /**
   * The same drag sequence as for a free point, applied to a FreeLine; the moved output 0 is the
   * line returned.
   */
  private static PGElement createFreeLine(Layer2 layer, Vec position) {
    FreeLine line = new FreeLine();
    line.getDependents();
    line.setValue(layer);

    line.moveTo(
        line.getOutput()[0], position);
    line.endDrag2();
    line.commit();
    line.prepareRender();

    line.notifyChanged();
    line.getOrder();
    return line.getOutput()[0];
  }


  /**
   * Copy target for createAxisLine, shared by all calls.
   */
  public static Vec lineDirection = new Vec();

  private static PGElement createAxisLine( 
      Layer2 currentLayer, Vec position, Vec direction) {
    DirectedLine line = null;
    
    // direction is matched by reference against the Vec constants, so another Vec with equal
    // components matches neither and the method returns null.
    if (direction == Vec.HORIZONTAL) {
      line = new HorizontalLine();
    }
    
    if (direction == Vec.VERTICAL ) {
      line = new VerticalLine();
    }
    
    if (line != null) {
      line.getDependents();
      line.setValue(currentLayer);

      // moveTo receives the shared lineDirection copy rather than the caller's position object.
      lineDirection.assign(position);
      line.moveTo(line.getOutput()[0], lineDirection);
      line.endDrag2();
      line.commit();
      line.prepareRender();
      line.notifyChanged();
      line.getOrder();
      return line.getOutput()[0];
    }
    
    return null;
  }

  /**
   * Creates a meet of the two lines and returns its output point.
   */
  private static PGElement createMeet(LineElement a, LineElement b, Layer2 layer) {
    // No closest-point choice is made: output 0 is returned whether or not the lines meet at a
    // finite point.
    Meet algorithm = new Meet();
    algorithm.setOutput(new PGElement[]{a,b});
    algorithm.getDependents();
    algorithm.setValue(layer);
    algorithm.prepareRender();
    algorithm.notifyChanged();
    algorithm.getOrder();
    
    return algorithm.getOutput()[0];
  }
  
  /**
   * Runs the full analysis, which also passes its candidate to context, and reports only whether
   * the resulting AlgInfo has a valid type.
   */
  public static boolean canConstruct(Collection collection, Vec position, Vec context) {
    return computeConstruction(collection, position, context).isValidType();
  }

  private static AlgInfo computeConstruction(Collection collection, Vec position, Vec context) {
    /*
     * order of precedence of operations
     * (1) a point is selected -> free point there
     * (2) two lines that meet -> meet
     * (5) one line and a conic -> point on their intersection
     * (7) two conics -> point on their intersection
     * (6) a LineElement2 -> point on it
     * (3) a line -> point on the line
     * (8) a conic -> point on the conic
     * otherwise a free point at the position
     */

    
    // (1)
    PointElement point = firstPoint(collection);
    // The selected point's own coord becomes the candidate, and the AlgInfo also carries whether
    // that point is free to move.
    if (point != null) {
      context.a_8(point.coord);
      return new AlgInfo(5, point.isFreeToMove());
    }
    
    // (2) 
    // check for meets of lines.
    if (countLines(collection) >= 2) {
      int n = countLines(collection);
      // Unlike findMeetPoint, a pair whose cross product is at infinity is never chosen here; if
      // every pair meets at infinity, the analysis falls through to the later cases. Each
      // getLineAt call rescans the collection.
      for (int i=0; i<n; i++) {
        for (int j=i+1; j<n; j++) {
          context.cross(((PGFlatElement)getLineAt(i, collection)).coord, ((PGFlatElement)getLineAt(j, collection)).coord);
          if (!context.isAtInfinity()) {
            return new AlgInfo(1, i,j);
          }
        }
      }
    }

    // (5)
    if (countLines(collection) == 1 &&
        countConics(collection) >= 1) {
      // Only the first conic is intersected with the line. closest with tolerance 1.0 picks one of
      // the two intersections, and a null result lets the later cases run.
      ConicElement conic = getConicAt(0, collection);
      conic.coords.intersect(((PGFlatElement)getLineAt(0, collection)).coord, scratch1, scratch2);
      Vec candidate = position.closest(scratch1, scratch2, 1.0);
      if (candidate != null) {
        context.a_8(candidate);
        return new AlgInfo(6, 0,0);
      }
    }

    // (7)
    if (countLines(collection) == 0 && countConics(collection) >= 2) {
      int n = countConics(collection);
      for (int i=0; i<n; i++) {
        for (int j=i+1; j<n; j++) {
          ConicElement a = getConicAt(i, collection);
          ConicElement b = getConicAt(j, collection);
          Vec candidate;
          // Two Euclidean-restricted conics use solvePair with two solutions; any other pair uses
          // solveQuad with four, each normalized before the distance comparison. A candidate at
          // infinity is rejected, and the next pair is tried.
          if (a.isEuclideanRestricted
              && b.isEuclideanRestricted) {
            a.coords.solvePair(b.coords, scratch1, scratch2);
            candidate = position.closest(scratch1, scratch2, 1.0);
            if (candidate != null) {
              context.a_8(candidate);
              if (!context.isAtInfinity()) {
                return new AlgInfo(7, i,j);
              }
            }
          } else {
            a.coords.solveQuad(b.coords, scratch1, scratch2, scratch3, scratch4);
            scratch1.normalize();
            scratch2.normalize();
            scratch3.normalize();
            scratch4.normalize();
            candidate = position.closest(scratch1, scratch2, scratch3, scratch4, 1.0);
            if (candidate != null) {
              context.a_8(candidate);
              if (!context.isAtInfinity()) {
                return new AlgInfo(8, i,j);
              }
            }
          }
        }
      }
    }
    
    
    // (6)
    int n = countCircles(collection);
    // LineElement2 entries are checked before plain lines, and the last of them is used: the
    // result of Layer2.euclidean.perpendicular for its coord and position is crossed with that
    // coord, and type 9 carries index n-1.
    if (n >= 1) {
      Vec center = ((PGFlatElement)getCircleAt(n-1, collection)).coord;
      Layer2.euclidean.perpendicular(center, position, scratch1);
      context.cross(scratch1, center);
      return new AlgInfo(9, n-1);
    }
    

    // (3)
    if (countLines(collection) >= 1) {
      // The same perpendicular-and-cross construction applied to the last line; type 2 carries its
      // index.
      n = countLines(collection)-1;
      Vec anchor = ((PGFlatElement)getLineAt(n, collection)).coord;
      Layer2.euclidean.perpendicular(anchor, position, scratch1);
      context.cross(scratch1, anchor);
      return new AlgInfo(2, n);
    }
    
    // (8)
    if (countConics(collection) >= 1) {
      // The last conic is intersected with the line made by crossing position with the static
      // direction; a candidate outside tolerance falls through to the free point.
      ConicElement conic = getConicAt(countConics(collection)-1, collection);
      conic.computeCoordinates(direction );
      Vec i1, i2;
      if (conic.isParabolic ) {
        conic.coords.intersect(new Vec().cross(position, direction),
            (i1 = scratch1), (i2 = scratch2));
      } else {
        conic.coords.intersect(new Vec().cross(position, direction),
            (i1 = scratch1), (i2 = scratch2));
      }
      Vec candidate = position.closest(i1,i2,1.0);
      if (candidate != null) {
        context.a_8(candidate);
        return new AlgInfo(3, countConics(collection)-1);
      }
    }
    
    // Reached when no case matched or no candidate was within tolerance: position itself becomes
    // the candidate, and type 0 means a free point.
    context.a_8(position);
    return new AlgInfo(0);
  }

  /**
   * Zero-based like getLineAt, but counting after the check, which gives the same indices. For
   * [c0, line, c1] and index 1, c0 fails the check and n becomes 1, the line is skipped, and c1
   * matches.
   */
  private static LineElement2 getCircleAt(int index, Collection collection) {
    int n = 0;
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof LineElement2) {
        if (n == index)
          return (LineElement2)el;
        else 
          n++;
      }
    }

    return null;
  }

  /**
   * Counts the LineElement2 entries, the same elements that getCircleAt indexes.
   */
  private static int countCircles(Collection collection) {
    int n = 0;
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof LineElement2)
        n++;
    }
    
    return n;
  }

  /**
   * Zero-based index among ConicElements; returns null when the index is out of range.
   */
  private static ConicElement getConicAt(int index, Collection collection) {
    int n = -1;
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof ConicElement) {
        n++;
        if (n == index)
          return (ConicElement)el;
      }
    }

    return null;    
  }

  private static int countConics(Collection collection) {
    int n = 0;
    for(Iterator iter = collection.iterator(); iter.hasNext();) {
      Object obj = iter.next();
      PGElement el = unwrapElement(obj);
      if (el instanceof ConicElement)
        n++;
    }
    return n;
  }
  
  /**
   * The conic goes first and the line second, the same order createConicLinePoint uses. Index 1 is
   * returned whenever output 0's coord is not the chosen object.
   */
  public static PGElement createConicLineIntersection(LineElement line, ConicElement conic, Vec position, Layer2 layer) {
    Algorithm algo = new IntersectionConicLine();
    algo .setOutput(new PGElement[] { conic, line });
    algo.getDependents();
    algo.setValue(layer);
    algo.prepareRender();
    algo.notifyChanged();
    algo.getOrder();
    Vec chosen = position.closest(((PointValue) algo
        .getOutput()[0]).coord,
        ((PointElement) algo.getOutput()[1]).coord,
        1.0);

    return algo.getOutput()[((chosen == ((PointElement) algo
        .getOutput()[0]).coord)) ? 0 : 1];
  }
}
