/*
 * Holds a freely movable point and exposes its location to scripts. A move runs moveTo, which
 * stores the target in offset, then optionally beginDrag, which marks a drag, then endDrag2, which
 * sets startPoint and endPoint. setComplexValue places position between those two points, and
 * commit jumps to endPoint. All mapping goes through the projection's translation calls. update
 * writes position into the point element, and evaluate answers attribute 108 with position,
 * translated when a projection is set.
 */
package de.telnetec.algorithms;

import app.ui.PointValue;
import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.ConstructionState;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.PointElement;
import app.ui.PropertyHolder;
import app.ui.RuntimeContext;
import app.ui.ScriptAttribute;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class FreePoint extends Algorithm2 implements PropertyHolder {

  public PointValue pointElement;
  public Vec position = new Vec();

  public Vec startPoint = new Vec();
  public Vec endPoint = new Vec();  
  public Vec offset = new Vec();
  public boolean dragged;

  public static Vector exportTypes;

  /**
   * Script exporter for attribute 108; for an output labelled P and a value v it builds the text
   * moveto(P,v).
   */
  public static final Attribute moveToExporter=new ScriptAttribute(0,0,1,108)
  {
    public String buildScript(Dispatcher d,String value,Entity entity)
    {
      return new StringBuffer().append("moveto(").append(((Algorithm2)entity).outputs[0].label).append(",").append(value).append(")").toString();
    }
  };

  static {
    // exportTypes is static, so every FreePoint shares it; its only entry is this exporter, and
    // getAttributeList returns it.
    exportTypes = new Vector<>();
    exportTypes.add(moveToExporter);
  }

  public Vector getAttributeList() {
    return exportTypes;
  }

  public Object evaluate(Attribute attribute, Formatter f) throws ConstraintException { 
    switch(attribute.getBottom()) {
    case 108:  // l    
      // The projected case passes a new Vec built from position, not position itself.
      if (projection == null)
        return position.toValue();
      else 
        return projection.getTranslated(new Vec(position)).toValue();
      
    default:
      // Any other attribute code is rejected with a ConstraintException.
      throw new ConstraintException(this,attribute,null);
    }
  }

  public void update() {
    if (pointElement.getBehavior() != null) {
      // The behavior receives the old coordinates together with the new position, because coord is
      // only overwritten on the next line.
      pointElement.getBehavior().setBounds(pointElement.coord, position);      
    }
    pointElement.coord.assign(position);
    if (projection != null) {
      projection.getTranslated(pointElement.coord);
      pointElement.coord.normalize();
    }
    pointElement.coord.flags = 0;
  }

  public PGElement[] createElements() {
    outputs = new PGElement[] { new PointElement() };      
    
    pointElement=(PointValue)outputs[0];
    pointElement.algorithm=this;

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
    if (projection != null) {
      offset.assign(diff);
      projection.getInverseTranslated(offset).normalize();
    } else
      offset.assign(diff).normalize();
    dragged = false;
  }

  public void endDrag2() {
    if (projection != null) { 
      startPoint.assign(pointElement.coord);
      projection.getInverseTranslated(startPoint).normalize();
    } else
      startPoint.assign(pointElement.coord);
    
    // As in a free line, the move heads for moveTo's target unless beginDrag ran since, and
    // otherwise for the start perturbed by 0.02.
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
  
  public boolean isConstant() {
    return true;
  }

  public int getDimension() {
    return 1;
  }
  
  /**
   * The state holds one entry, position, at index 0; saveState stores a copy of it, and
   * restore copies its values back.
   */
  public void restoreState(Vector states) {
    // Reads the entry that saveState stored at index 0 and copies its values into the existing
    // position vector.
    position.assign((Vec)states.elementAt(0));
  }
  
  public void saveState(Vector states) {
    states.addElement(new Vec(position));
  }
  
  public boolean accepts(Algorithm o) {
    return o instanceof FreePoint;
  }

  public String formatValue(Formatter f)
  {
    // strip the enclosing brackets
    String formatted=pointElement.coord.toString();
    return formatted.substring(1,formatted.length()-1);
  }


}
