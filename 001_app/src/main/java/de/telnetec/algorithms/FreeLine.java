/*
 * Holds a freely movable line as a homogeneous vector and moves it by interpolation. A move runs
 * moveTo, which stores the target in offset and clears dragged, then optionally beginDrag, which
 * sets dragged, then endDrag2, which fixes startPoint and endPoint. setComplexValue places
 * position between those two points, and commit jumps straight to endPoint. update copies position
 * into the line element and rotates it through the projection when there is one, so position stays
 * in unprojected coordinates.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm;
import app.ui.ConstructionState;
import app.ui.LineElement;
import app.ui.Formatter;
import app.ui.PropertyHolder;
import app.ui.RuntimeContext;
import app.ui.Algorithm2;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class FreeLine extends Algorithm2 implements PropertyHolder {
                                                                                            
  public LineElement lineElement;
  
  /**
   * These are the coordinates before projection, and bindTo registers this vector, so it is the
   * value the runtime and the construction state track.
   */
  public Vec position = new Vec();

  public Vec startPoint = new Vec();
  public Vec endPoint = new Vec();  
  public Vec offset = new Vec();
  public boolean dragged;

  public void update() {
    lineElement.coord.assign(position);
    if (projection != null) {
      projection.getRotated(lineElement.coord);
      lineElement.coord.normalize();
    }
    // A free line has no inputs that could leave it unsolved, so its flags are reset to zero on
    // every update.
    lineElement.coord.flags = 0;          
  }

  public PGElement[] createElements() {
    outputs = new PGElement[] { new LineElement() };      
    
    lineElement=(LineElement)outputs[0];
    lineElement.algorithm=this;

    return outputs;
  }
  
  public void setComplexValue(Complex value) {
    position.interpolate(startPoint, endPoint, value);
    position.normalize();
  }

  public void commit() {
    position.assign(endPoint);
  }

  public void moveTo(PGElement el, Vec diff) {
    // The target is the line through diff that is perpendicular to the line from the origin to
    // diff: ((0,0,1) x diff) x diff. It is mapped back through the projection.
    Vec pos = new Vec(0,0,1);
    pos.crossWith(diff).crossWith(diff);
    if (projection != null) {
      offset.assign(pos);
      projection.getInverseRotated(offset).normalize();
    } else
      offset.assign(pos).normalize();
    dragged = false;
  }

  public void endDrag2() {
    if (projection != null) { 
      startPoint.assign(lineElement.coord);
      projection.getInverseRotated(startPoint).normalize();
    } else
      startPoint.assign(lineElement.coord);
    
    // Without a beginDrag call since moveTo, the move heads for moveTo's target; after a beginDrag
    // call, the end is the start perturbed by 0.02.
    if (!dragged)
      endPoint.assign(offset);
    else 
      endPoint.assign(startPoint).perturb(0.02);
  }


  @Override
  public void beginDrag() {
    dragged = true;
  }

  @Override
  public void bindTo(RuntimeContext rt, ConstructionState dep) {
    super.bindTo(rt, dep);
    rt.register(position);
    dep.register(position);
  }
  
  @Override
  public void unbindFrom(RuntimeContext rt, ConstructionState dep) {
    super.unbindFrom(rt, dep);
    rt.unregister(position);
    dep.unregister(position);
  }
  
  public int getDimension() {
    return 1;
  }
  
  /**
   * The state holds one entry, position, at index 0; saveState stores a copy of it, and
   * restore copies its values back.
   */
  public void restoreState(Vector states) {
    // Expects the entry that saveState added at index 0; an empty Vector makes elementAt throw
    // ArrayIndexOutOfBoundsException.
    position.assign((Vec)states.elementAt(0));
  }
  
  public void saveState(Vector states) {
    states.addElement(new Vec(position));
  }
  
  public boolean accepts(Algorithm o) {
    return o instanceof FreeLine;
  }

  public String formatValue(Formatter f)
  {
    // strip the enclosing brackets
    String formatted=lineElement.coord.toString();
    return formatted.substring(1,formatted.length()-1);
  }
 


}
