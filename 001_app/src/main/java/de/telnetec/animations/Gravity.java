/*
 * Applies a uniform pull whose direction and size come from the vector between two points: each
 * force component is strength times (second point minus first point). setParams binds the points,
 * installs this object as the behavior of the pivot element and takes the shared mass list from
 * dispatcher.animation. start adds the force, weighted by each mass, to every mass's force
 * accumulators, and getScale sums the matching potential energy. drawStep applies the same
 * acceleration directly to a velocity, while evaluate, render, insert and apply expose strength to
 * attributes and scripts.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.Construction;
import app.ui.DefaultEventHandler;
import app.ui.DoubleRange;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.LineElement2;
import app.ui.PointReceiver;
import app.ui.PointElement;
import app.ui.SaveContext;
import app.ui.ScriptValue;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

public class Gravity extends DefaultEventHandler
{
  public LineElement2 pivot;
  public PointElement firstPoint;
  public PointElement secondPoint;

  /**
   * Scales the point-to-point vector into a force; e.g. first point (0,0), second point (0,10) and
   * 0.02 give (0, 0.2) per unit mass.
   */
  public double strength = 0.02;
  public double forceX, forceY;

  public Vector masses;

  //Attribute properties

  public static final Attribute strengthDescriptor = new DoubleRange(3, 5, 1, 24, 0, .1, true);


  /**
   * Static, so every Gravity returns this same list from getAttributeList.
   */
  private static Vector descriptors = new Vector(1);

  static
  {
    descriptors.add(strengthDescriptor);
  }

  //Reflection

  public Vector getAttributeList()
  {
    return descriptors;
  }

  public Object evaluate(Attribute d, Formatter context)
    throws ConstraintException
  {
    // Only 24 reads strength here; render below writes it for the same value, and all other
    // attributes go to the superclass.
    switch(d.getBottom())
    {
      case 24:
        return new Double(strength);
      default:
        return super.evaluate(d,context);
    }
  }

  public void render(Attribute d, ValueSource v)
    throws IllegalValueException,ConstraintException
  {
    switch(d.getBottom())
    {
      case 24:
        strength = v.asDouble();
        break;
      default:
        super.render(d,v);
    }
  }

/*
  Property stuff
*/

  public double getStrength()
  {
    return strength;
  }

  public void setStrength(double d)
  {
    strength = d;
  }

  /**
   * Adds force times time to vel without dividing by any mass, so every body gets the same
   * velocity change; e.g. force (0, 0.2) and time 0.5 add 0.1 to vel.y.
   */
  public void drawStep(double time, int mode, double diffCoeff, PointReceiver pos, PointReceiver vel)
  {
    // Plane positions are the homogeneous coordinates divided by zr.
    double x1= firstPoint.coord.xr/firstPoint.coord.zr  ;
    double y1= firstPoint.coord.yr/firstPoint.coord.zr  ;
    double x2=secondPoint.coord.xr/secondPoint.coord.zr ;
    double y2=secondPoint.coord.yr/secondPoint.coord.zr ;

    forceX = -(x1-x2)*strength;
    forceY = -(y1-y2)*strength;

    vel.x += forceX*time;
    vel.y += forceY*time;
  }

  public void start()
  {
    double x1= firstPoint.coord.xr/firstPoint.coord.zr  ;
    double y1= firstPoint.coord.yr/firstPoint.coord.zr  ;
    double x2=secondPoint.coord.xr/secondPoint.coord.zr ;
    double y2=secondPoint.coord.yr/secondPoint.coord.zr ;

    forceX = -(x1-x2)*strength;
    forceY = -(y1-y2)*strength;

    // Accumulators are added to, not overwritten, so other behaviours acting on the same mass sum
    // up; masses is set by setParams, which must run before this.
    for(int i=0;i<masses.size();i++)
    {
      Mass currentMass = (Mass)masses.elementAt(i);
      currentMass.forceX += forceX * currentMass.mass;
      currentMass.forceY += forceY * currentMass.mass;
    }
  }

  public double getScale()
  {
    double x1= firstPoint.coord.xr/firstPoint.coord.zr  ;
    double y1= firstPoint.coord.yr/firstPoint.coord.zr  ;
    double x2=secondPoint.coord.xr/secondPoint.coord.zr ;
    double y2=secondPoint.coord.yr/secondPoint.coord.zr ;

    double totEnergy = 0;
    // Reads the mass list from the dispatcher on each call rather than using the masses field.
    Vector pend = dispatcher.animation.masses;

    for(int i=0;i<pend.size();i++)
    {
      Mass currentMass = (Mass)pend.elementAt(i);

      // For example, mass 1, strength 0.02, second point 10 above the first and posY 5 add -1.0 to the total.
      totEnergy += -currentMass.mass * strength * ((x2-x1)*currentMass.posX + (y2-y1)*currentMass.posY);
    }

    return totEnergy;
  }

  public void setParams(
    StringPGPair pivot,
    StringPGPair start,
    StringPGPair end,
    Complex strength)
  {
    this.pivot       = (LineElement2)pivot.element;
    this.firstPoint  = (PointElement)start.element;
    this.secondPoint = (PointElement)end.element;
    // Only the real part is used; the imaginary part is dropped.
    this.strength = strength.re;

    pivot.element.setBehavior(this);

    masses = dispatcher.animation.masses;
  }

  public void save(PrintWriter pw, SaveContext cnt)
  {
    // The saved text calls setParams with the same four values, so loading it rebuilds this
    // behavior.
    pw.println("behavior {Gravity();");

    pw.println("          setParams("+pivot+","+firstPoint+","+secondPoint+","+strength+");");

    saveCommon(pw,this,cnt);

    pw.println("         }");
  }

  /*
  Scripting stuff
*/
  public int indexOf(String symbol)
  {
    // pe and potential are two names for the same index, answered by getScale in insert.
    if (symbol.equals("pe")) return 104;
    if (symbol.equals("potential")) return 104;
    if (symbol.equals("strength")) return 105;
    return super.indexOf(symbol);
  }


  public void insert(int num, ScriptValue param)
  {
    Complex value = null;
    // Indices 101 to 130 get a fresh complex to fill; 104 and 105 lie in this range, so value is
    // set before their cases run.
    if (num>100 && num<=130)
    {
      param.value = param.createComplex(); // the 'scalar' representant
      value = (Complex)param.value;
    }

    switch (num)
    {
      case 104:
        value.set(getScale(),0);
        break;

      case 105:
        value.set(strength,0);
        break;

      default:
        super.insert(num,param);
    }
  }

  public void apply(int key, Value val, Construction data)
  {
    switch(key)
    {
      case 105:
        // Only a complex value (type 2) changes strength, via its real part; any other value is
        // ignored but still does not reach the superclass.
        if (val!=null && val.getType()==2)
          this.strength = ((Complex)val).re;
        break;
      default:
        super.apply(key,val,data); return;
    }
  }
}
