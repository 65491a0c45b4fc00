/*
 * Collects point pairs and, once TrProjection accepts them, builds a projective map and adds and
 * selects its resulting element. With a single pair outside BasisMode, a midpoint from Mid is also
 * added, chosen by where the current state maps it. A finished map records an undo step and clears
 * every list.
 */
package app.ui;

import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.TrProjection;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class MidpointProjectionAlgorithm extends PointSequenceTool {
  /** PointSequenceTool's lists under the names finishPoints gives them: the same objects */
  public ConstructionInput input = construction;
  public Vector points = startPoints, images = endPoints;
  /** the images of the two midpoints of a single pair, to choose the one that is kept */
  public Vec imageA = new Vec(), imageB = new Vec();
  /** the tool itself, under the name finishPoints gives it to stop drawing */
  public PointSequenceTool registry = this;

  public MidpointProjectionAlgorithm() {}

  /** The number of pairs to collect: getArity, which the modes give (DefineSimilarityTrans: 2). */
  public int pointCount() {
    // pointCount routes through getArity back to the superclass count, so overriding either name
    // changes the number of pairs.
    return getArity();
  }

  /** A projective map takes four pairs. */
  public int getArity() {
    return super.pointCount();
  }

  public void onActivate() {
    super.onActivate();
    // The aliases are reassigned after super.onActivate so they point at the lists in use once the
    // tool is active.
    input = construction;
    points = startPoints;
    images = endPoints;
  }

  public void finishPoints() {
    input.clear();
    // Input order is start0, image0, start1, image1, so pair i sits at positions 2i and 2i+1.
    for (int i = 0; i < points.size(); i++) {
      input.add((PointElement) points.elementAt(i));
      input.add((PointElement) images.elementAt(i));
    }

    // newInput is the same object as input, so the chosen midpoint is appended after the pairs.
    ConstructionInput newInput = input;
    if ((!(dispatcher.construction.getCurrentState() instanceof BasisMode))
        && (points.size() == 1)) {
      Mid mid = new Mid();

      PGElement[] both = (PGElement[]) dispatcher.addAlgorithm(mid, input.toArray(), false);
      PGElement el = both[0];
      PGElement el2 = both[1];
      Vec a = ((PointElement) el).coord;
      Vec b = ((PointElement) el2).coord;
      dispatcher.construction.getCurrentState().transform(a,
          ((PGFlatElement) input.getPoint(0)).coord, imageA);
      dispatcher.construction.getCurrentState().transform(b,
          ((PGFlatElement) input.getPoint(0)).coord, imageB);
      if (dispatcher.construction.getCurrentState() instanceof Hyperbolic) {
        if (imageA.isAtInfinity() && !(imageA.isAtInfinity())) {
          newInput.add(el);
        } else if (imageB.isAtInfinity() && !(imageB.isAtInfinity())) {
          newInput.add(el2);
        } else if (imageA.getDistance() < imageB.getDistance()) {
          newInput.add(el);
        } else {
          newInput.add(el2);
        }
      } else {
        // The midpoint whose image has the smaller getDistance is kept; on a tie the second result
        // wins.
        if (imageA.getDistance() < imageB.getDistance()) {
          newInput.add(el);
        } else {
          newInput.add(el2);
        }
      }
    }
    TrProjection transform = new TrProjection();
    transform.setValue(dispatcher.construction.getCurrentState());
    // An incomplete input leaves all lists as they are, so further points can be placed before the
    // next attempt.
    if (transform.isComplete(newInput)) {
      transform.buildFrom(newInput);
      PGElement[] result = transform.getDependents();
      if (transform.pointPairCount == 0) {
        input.clear();
      } else {
        transform.applyTransform();
        transform.getOrder();
        transform.notifyChanged();
        transform.setValue(dispatcher.construction.getCurrentState());
        PGElement el2 = (PGElement) dispatcher.addElement(result[0]);
        dispatcher.construction.selectOnly(el2);
      }
      dispatcher.undoManager.addAction((Selection2) null);
      points.removeAllElements();
      images.removeAllElements();
      input.clear();
      // registry is this tool, so it unregisters itself.
      registry.unregister(this);
      Dispatcher.updater.update(dispatcher);
    }
  }
}
