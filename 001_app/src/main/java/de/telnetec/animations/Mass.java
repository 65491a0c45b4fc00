/*
 * Moves a point as a body with mass, holding its position, velocity and force sums and integrating
 * them over several stages. setZoom snapshots the point and resets forces, other behaviours and
 * start add forces, reload saves position and velocity, setMode stores each stage's derivatives in
 * the step arrays, and transform rebuilds the state from the saved values plus weighted
 * derivatives; selectAll then writes the result back to the point or follows it while dragged. A
 * point on a circle or line has its motion projected onto the allowed direction. Attribute and
 * script methods read and set the same fields.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.ConstraintException;
import app.ui.Construction;
import app.ui.DefaultEventHandler;
import app.ui.DoubleRange;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.IntProperty;
import app.ui.ListValue;
import app.ui.MeasuredBounds;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.SaveContext;
import app.ui.ScriptValue;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.io.PrintWriter;
import java.util.Vector;

public class Mass extends DefaultEventHandler implements MeasuredBounds
{
  /*
   A Mass controls the actual position of its point. It will continue moving
   it as long as it has a certain velocity.
  */

  public Velocity velocity;
  /**
   * Reused by selectAll for every move, filled as (posX, posY, 1).
   */
  public Vec tmpPosition = new Vec();

  //the point considered
  public PointElement point;

  //attributes
  public double mass      = 1.0;
  public int    charge    = 0;
  public double friction  = 0;
  /**
   * Friction coefficient computed by start each step, not a duration.
   */
  public double stepTime  = 0;
  public boolean limitSpeed = false;
  public boolean fixed = false;

  //the temporary state
  public double forceX=0, forceY=0,vx=0,vy=0,
         spareX=0, spareY=0;

  /**
   * Defaults to 1.0, so save writes setRadius for a default mass because it only skips 0.
   */
  public double radius = 1.0;


  //Attribute props

  public static final Attribute massDescriptor = new DoubleRange(3, 0, 1, 25, 0, 3, true);
  public static final Attribute frictionDescriptor = new DoubleRange(3, 0, 2, 26, 0, 1, true);
  public static final Attribute chargeDescriptor = new IntProperty(3, 0, 3, 27, -5, 5, true);
  public static final Attribute radiusDescriptor = new DoubleRange(3, 0, 4, 112, 0, 5, true);
  public static final Attribute fixedDescriptor = new BooleanParameter(3, 0, 5, 28,true);
  public static final Attribute limitSpeedDescriptor = new BooleanParameter(3, 0, 6, 29,true);

  //Descriptor and property info

  private static final Vector descriptors = new Vector(6);

  /**
   * Order of adding fixes the order of the attribute list.
   */
  static
  {
    descriptors.add(massDescriptor);
    descriptors.add(frictionDescriptor);
    descriptors.add(chargeDescriptor);
    descriptors.add(radiusDescriptor);
    descriptors.add(fixedDescriptor);
    descriptors.add(limitSpeedDescriptor);
  }


  //Reflection

  public Vector getAttributeList() { return descriptors; }

  public Object evaluate(Attribute d, Formatter context)
    throws ConstraintException
  {
    switch(d.getBottom())
    {
      // These numbers belong to the attribute side; the script side uses its own numbers in
      // indexOf, so 112 means radius here but vy in insert and apply.
      case 25:        return new Double(mass);
      case 26:    return new Double(friction);
      case 27:      return new Integer(charge);
      case 28: return fixed?Boolean.TRUE:Boolean.FALSE;
      case 29: return limitSpeed?Boolean.TRUE:Boolean.FALSE;
      case 112:      return new Double(radius);
    }
    return super.evaluate(d,context);
  }

  public void render(Attribute d, ValueSource v)
    throws IllegalValueException,ConstraintException
  {
    switch(d.getBottom())
    {
      case 25:        mass     = v.asDouble();  break;
      case 26:    friction = v.asDouble();  break;
      case 27:      charge   = v.asInt();break;
      case 28: fixed = v.asBoolean(); break;
      case 29: limitSpeed = v.asBoolean(); break;
      case 112:      radius   = v.asDouble();  break;
      default:
        super.render(d,v);
    }
  }

  /*
   Measuredbounds interface
  */

  public Environment environment = new Environment();

  /**
   * The MeasuredBounds getters return posX, posY, mass and charge as they stand.
   */
  public double getStart()
  {
    return posX;
  }
  public double getEnd()
  {
    return posY;
  }
  public double getStep()
  {
    return mass;
  }
  public int getCount()
  {
    return charge;
  }

  /**
   * setStart and setEnd add to the force sums rather than replace them, so several callers in one
   * step accumulate.
   */
  public void setStart(double force)
  {
    forceX += force;
  }
  public void setEnd(double force)
  {
    forceY += force;
  }
  public void setCharge(int newCharge)
  {
    charge=newCharge;
  }

  /*
   Copy the position of the point into the point, current
   and start positions of the mass.
  */
  public void syncWithPoint()
  {
    // Point, current and start positions all become the same dehomogenised coordinates.
    pointX = point.coord.xr/point.coord.zr;
    pointY = point.coord.yr/point.coord.zr;
    posX = point.coord.xr/point.coord.zr;
    posY = point.coord.yr/point.coord.zr;
    startX = posX;
    startY = posY;
  }

  public void clearCanvas()
  {
    //update the kind of the point
    if(point.algorithm instanceof FreePoint)
      kind = KIND_FREE;
    // The checks are separate ifs, so an algorithm of none of the three classes leaves kind as it
    // was.
    if(point.algorithm instanceof PointOnCircle)
      kind = KIND_ON_CIRCLE;
    if(point.algorithm instanceof PointOnLine)
      kind = KIND_ON_LINE;

    syncWithPoint();
  }

  public void undo()
  {
    syncWithPoint();
  }

  public void redraw()
  {
    // Clears forces and velocity but leaves the position untouched.
    forceX = forceY = vx = vy = 0;
  }


/*
-behavior primitives-
*/

  public void setParams(
    StringPGPair point,
    Complex mass,
    Complex friction,
    Boolean limitSpeed)
  {
    this.point = (PointElement)point.element;
    this.mass     = mass.re;
    // Stored as one minus the given value; save writes 1-friction to undo this, and start
    // multiplies by 1-friction to get the given value back. E.g. 0.9 is stored as 0.1.
    this.friction = 1-friction.re;
    this.limitSpeed = limitSpeed.booleanValue();

      point.element.setBehavior(this);
  }

  public void setCharge(Complex newcharge)
  {
    this.charge = (int)newcharge.re;
  }

  public void setRadius(Complex newradius)
  {
    this.radius = newradius.re;
  }

  public void setFixed()
  {
    fixed = true;
  }

  public void setEnvironment(Complex args)
  {
    // -1 keeps the current environment; any other value indexes dispatcher.animation.environments
    // and must be in range.
    int env = (int)args.re;
    if(env != -1)
    {
      Vector table = dispatcher.animation.environments;
      this.environment = (Environment)table.elementAt(env);
    }
  }

  public void save(PrintWriter pw, SaveContext cnt)
  {
    pw.println("behavior {Mass();");

     pw.println("          setParams("+point+","+mass+","+(1-friction)+","+limitSpeed+");");
     if (radius!=0) pw.println("          setRadius("+radius+");");
     if (charge!=0) pw.println("          setCharge("+charge+");");
     if (fixed) pw.println("          setFixed();");

     // The environment is written as its index in cnt.environments, matching what setEnvironment
     // reads on load; one not in that list is not saved.
     if (cnt.environments.contains(environment))
       pw.println("           setEnvironment("+cnt.environments.indexOf(environment)+");");

    saveCommon(pw,this,cnt);

    pw.println("         }");
  }


  //set while the mass itself moves its point
  public boolean updatingEnvironment = false;

  public double savedPosX = 0, savedPosY = 0,
                savedVx   = 0, savedVy   = 0;

  /**
   * Ten slots, so stage indices and transform's dim must stay within 0 to 10; the same arrays hold
   * derivatives from setMode and states from setStep, so a slot written by one is overwritten by
   * the other.
   */
  public double[] stepPosX = new double[10];
  public double[] stepPosY = new double[10];
  public double[] stepVx   = new double[10];
  public double[] stepVy   = new double[10];
  public double stepSize;

  //pos
  public double posX, posY;

  //start position and velocity
  public double startX, startY, startVx, startVy;

  //point position at the last sync
  public  double pointX, pointY;

  //center of circle
  public double centerX = 0, centerY = 0;
  //direction of line
  public double dirX = 0, dirY = 0;

  //position history
  public double histPosX1;
  public double histPosY1;
  public double histPosX2;
  public double histPosY2;
  public double histPosX3;
  public double histPosY3;
  public double histPosX4;
  public double histPosY4;

  //freedom of this point
  public static int KIND_FREE      = 0,
                    KIND_ON_LINE   = 1,
                    KIND_ON_CIRCLE = 2;

  /**
   * Chosen by clearCanvas from the point's algorithm; picks the projection used in setMode,
   * constrainVelocity and selectAll.
   */
  public int kind = KIND_FREE;

  /*
  - compute and save physical position & velocity
  - resets forcevector
  */
  public void setZoom(double step)
  {
    //reconstruct current position & velocity of point
    posX = point.coord.xr/point.coord.zr;
    posY = point.coord.yr/point.coord.zr;

    // The start position and velocity are taken from the state at the beginning of the step.
    startX = posX;
    startY = posY;

    startVx = vx;
    startVy = vy;

    this.stepSize = step;

    //reset the forces
    refresh();

    //position of center of circle
    if (kind==KIND_ON_CIRCLE)
    {
      // The circle centre and line direction are cached here for setMode and selectAll, so setZoom
      // must run before them in each step.
      Vec center = ((PointOnCircle)point.algorithm).getCirclePoint();
      centerX = center.xr/center.zr;
      centerY = center.yr/center.zr;
    }

    //direction of line
    if (kind==KIND_ON_LINE)
    {
      Vec base = ((PGFlatElement)((PointOnLine)point.algorithm).getBasePoint()).coord;
      // Turns the (xr, yr) of the base coordinate a quarter turn and scales it to length one; e.g.
      // (3,4) gives (0.8, -0.6).
      dirX = base.yr;
      dirY = -base.xr;

      double len = Math.sqrt(dirX*dirX + dirY*dirY);
      dirX /= len;
      dirY /= len;
    }
  }


  public void constrainVelocity(double dx, double dy)
  {
    if (kind==KIND_FREE)
    {
      vx = dx;
      vy = dy;
    }
    if (kind==KIND_ON_CIRCLE)
    {
      // Unlike setMode, this reads the current point and centre directly rather than the values
      // cached by setZoom.
      double px = point.coord.xr/point.coord.zr;
      double py = point.coord.yr/point.coord.zr;

      Vec center = ((PointOnCircle)point.algorithm).getCirclePoint();
      double cx = (center.xr/center.zr);
      double cy = (center.yr/center.zr);

      // (py-cy, cx-px) is perpendicular to the radius, i.e. along the circle; e.g. centre (0,0)
      // and point (1,0) give (0,-1).
      double tx = py - cy;
      double ty = -px + cx;
      double dlen = Math.sqrt(tx*tx+ty*ty);
      tx /= dlen;
      ty /= dlen;

      // Keeps only the part of (dx,dy) along the unit direction; e.g. direction (0,-1) and (2,3)
      // leave velocity (0,3).
      double proj = tx * dx + ty * dy;
      vx = tx * proj;
      vy = ty * proj;
    }
    if (kind==KIND_ON_LINE)
    {
      Vec base = ((PGFlatElement)((PointOnLine)point.algorithm).getBasePoint()).coord;
      double tx = base.yr, ty = -base.xr;

      double dlen = Math.sqrt(tx*tx + ty*ty);
      tx /= dlen;
      ty /= dlen;

      double proj = tx * dx + ty * dy;
      vx = tx * proj;
      vy = ty * proj;
    }
  }

  /*
   - save position and velocity
  */
  public void reload()
  {
    this.savedPosX = posX;
    this.savedPosY = posY;

    this.savedVx = vx;
    this.savedVy = vy;
  }

  /*
   - restore the saved position and velocity
  */
  public void stop()
  {
    // Fixed masses keep their current state instead of going back to the saved one.
    if(!fixed)
    {
      posX = savedPosX;
      posY = savedPosY;

      vx = savedVx;
      vy = savedVy;
    }
  }

  //add the friction force
  public void start()
  {
    double velocity = Math.sqrt(vx*vx+vy*vy);

    // With limitSpeed, a speed s above 0.1 gives factor 0.1/s; otherwise the factor is 1.
    if(velocity>0.1 && limitSpeed)
      velocity = 0.1/velocity;
    else velocity = 1;

    velocity = (1-environment.damping)*velocity;

    // With friction 0.9 as given to setParams, factor 1 and no damping, stepTime is -ln(0.9),
    // about 0.105, and the force gets -0.105 times mass times velocity.
    stepTime = -Math.log((1-friction)*velocity);

    // A product of zero makes the log infinite; it is capped at 1e13 so the force stays finite.
    if(Double.isInfinite(stepTime)) stepTime=1e13;

    forceX += -vx*stepTime*mass;
    forceY += -vy*stepTime*mass;
  }

  //remove forces
  public void refresh()
  {
    forceX=0;
    forceY=0;
  }

  /*
   - store the derivatives of position and velocity for this step,
     restricted to the freedom of the point
  */
  public void setMode(int step)
  {
    double forceNormal;
    double length, norX, norY;

    // Position derivatives are always the current velocity; only the acceleration is restricted by
    // kind.
    if (kind==KIND_FREE)
    {
      stepPosX[step] = vx;
      stepPosY[step] = vy;
      stepVx[step] =   forceX/mass;
      stepVy[step] =   forceY/mass;
    }

    if (kind==KIND_ON_CIRCLE)
    {
      // project the force on the tangent of the circle
      norX = posY - centerY;
      norY = -posX + centerX;
      length = Math.sqrt( norX*norX + norY*norY);
      norX /= length;
      norY /= length;

      forceNormal = norX * forceX + norY * forceY;

      stepPosX[step] = vx;
      stepPosY[step] = vy;
      stepVx[step] =   norX * forceNormal/mass;
      stepVy[step] =   norY * forceNormal/mass;
    }

    if (kind==KIND_ON_LINE)
    {
      forceNormal = dirX * forceX + dirY * forceY;

      stepPosX[step] = vx;
      stepPosY[step] = vy;
      stepVx[step] =   dirX * forceNormal/mass;
      stepVy[step] =   dirY * forceNormal/mass;
    }
  }

  /*
   - restore saved position and movement
   - add the weighted step derivatives
  */
  public void transform(double s, int dim,double []coef)
  {

    // Fixed masses, and masses whose point's algorithm is fixed, stop and keep their position.
    if(fixed || point.algorithm.isFixed())
    {
      vx=vy=0;
      return;
    }

    //go back to saved point
    posX = savedPosX;
    posY = savedPosY;

    vx = savedVx;
    vy = savedVy;

    //evaluate the coefficients of the equation
    for(int i=0;i<dim;i++)
    {
      posX += coef[i]*stepPosX[i]*stepSize;
      posY += coef[i]*stepPosY[i]*stepSize;
      vx   += coef[i]*stepVx[i] *stepSize;
      vy   += coef[i]*stepVy[i] *stepSize;
    }
  }

  public void setStep(int step)
  {
    stepPosX[step] = posX;
    stepPosY[step] = posY;
    stepVx[step]   = vx;
    stepVy[step]   = vy;
  }

  public void setLevel(int step)
  {
    // Fixed masses ignore restored states, matching stop.
    if (!fixed)
    {
      posX = stepPosX[step];
      posY = stepPosY[step];
      vx   = stepVx[step];
      vy   = stepVy[step];
    }
  }

  /*
   - if the point is being dragged, follow it
   - otherwise move the point to the mass position
  */
  public void selectAll()
  {
    double len;

    // While dragged, four earlier positions are kept and the velocity becomes (current minus the
    // position four calls back)/2; e.g. moving 1 unit per call in x gives vx = 2.
    if (dispatcher.animation.movingElement==point)
    {

      histPosX4 = histPosX3; histPosY4 = histPosY3;
      histPosX3 = histPosX2; histPosY3 = histPosY2;
      histPosX2 = histPosX1; histPosY2 = histPosY1;
      histPosX1 = posX;      histPosY1 = posY;

      posX = point.coord.xr/point.coord.zr;
      posY = point.coord.yr/point.coord.zr;

      // Forces are dropped so the dragged point is not pushed away from the pointer.
      forceX = forceY = 0;
      vx = (posX-histPosX4)/2;
      vy = (posY-histPosY4)/2;

      return;
    }

    if (kind==KIND_FREE)
    {
      tmpPosition.set(posX,posY,1);
      // The flag is raised only around moveElement so setBounds skips callbacks caused by this
      // move.
      updatingEnvironment=true;
      dispatcher.environment.moveElement(point, tmpPosition);
      updatingEnvironment=false;
    }

    if (kind==KIND_ON_CIRCLE)
    {

      double dx = posY - centerY;
      double dy = -posX + centerX;
      len = Math.sqrt(dx*dx + dy*dy);
      dx /= len;
      dy /= len;

      double speed = Math.sqrt(vx*vx + vy*vy);
      // Keeps the speed but turns the velocity along the circle, choosing the sense closer to the
      // old velocity; e.g. centre (0,0), position (1,0) and velocity (0.1,0.5) become about
      // (0,0.51).
      double spx = dx * speed;
      double spy = dy * speed;

      //choose the speed vector with the correct sense
      if((spx*vx+spy*vy)<0)
      {
        vx = -spx;
        vy = -spy;
      }
      else
      {
        vx = spx;
        vy = spy;
      }

      tmpPosition.set(posX,posY,1);
      updatingEnvironment=true;
      dispatcher.environment.moveElement(point, tmpPosition);
      updatingEnvironment=false;
    }
    if (kind==KIND_ON_LINE)
    {
       // Drops the velocity part across the line, using dir cached by setZoom.
       double proj = dirX*vx+dirY*vy;
      vx = proj*dirX;
      vy = proj*dirY;

      tmpPosition.set(posX,posY,1);
      updatingEnvironment=true;
      dispatcher.environment.moveElement(point, tmpPosition);
      updatingEnvironment=false;
    }
  }

  /*
  - compute the squared difference of two steps
  */
  public double getValueAt(int step, int rstep)
  {
    // Squared distance between two slots over all four components; e.g. slots differing by 0.3 in
    // posX and 0.4 in vx give 0.25.
    double res = (stepPosX[step]-stepPosX[rstep])*(stepPosX[step]-stepPosX[rstep]) +
                 (stepPosY[step]-stepPosY[rstep])*(stepPosY[step]-stepPosY[rstep]) +
                 (stepVx[step]-stepVx[rstep])*(stepVx[step]-stepVx[rstep]) +
                 (stepVy[step]-stepVy[rstep])*(stepVy[step]-stepVy[rstep]);
    return res;
  }

  public double getOffset()
  {
    // Half mass times speed squared; e.g. mass 2 and velocity (3,4) give 25.
    return 0.5*mass*(vx*vx+vy*vy);
  }

/*
 experimental stuff
*/

  public Complex valueHolder = new Complex();

  public int indexOf(String symbol)
  {
    if (symbol.equals("vx")) return 111;
    if (symbol.equals("vy")) return 112;
    if (symbol.equals("v")) return 113;

    if (symbol.equals("posx")) return 122;
    if (symbol.equals("posy")) return 123;
    if (symbol.equals("pos")) return 124;

    if (symbol.equals("fx")) return 114;
    if (symbol.equals("fy")) return 115;
    if (symbol.equals("f")) return 116;

    if (symbol.equals("kinetic")) return 117;
    if (symbol.equals("ke")) return 117;

    if (symbol.equals("mass")) return 118;
    if (symbol.equals("charge")) return 119;

    if (symbol.equals("radius")) return 120;
    if (symbol.equals("friction")) return 121;

    return super.indexOf(symbol);
  }

  public void insert(int num, ScriptValue param)
  {
    Complex value = null;

    // Only indices 101 to 130 get a complex; others skip the switch and go straight to the
    // superclass.
    if (num>100 && num<=130)
    {
      param.value = param.createComplex(); // the 'scalar' representant
      value = (Complex)param.value;
    }

    if (value!=null)
    switch (num)
    {
      case 111:
        value.set(vx,0);
        break;

      case 112:
        // Y components are negated for scripts and negated back in apply; e.g. an internal vy of 2
        // is read as -2.
        value.set(-vy,0);
        break;

      case 113:
        // Vector values replace the prepared complex with a Vec2 holding the flipped y.
        param.value = new Vec2(vx,-vy);
        break;


      case 122:
        value.set(posX,0);
        break;

      case 123:
        value.set(-posY,0);
        break;

      case 124:
        param.value = new Vec2(posX,-posY);
        break;


      case 114:
        value.set(forceX,0);
        break;

      case 115:
        value.set(-forceY,0);
        break;

      case 116:
        param.value = new Vec2(forceX,-forceY);
        break;

      case 118:
        value.set(mass,0);
        break;

      case 119:
        value.set(charge,0);
        break;

      case 120:
        value.set(radius,0);
        break;

      case 117:
        value.set(getOffset(),0);
        break;

      case 121:
        // Returns the stored field, which is one minus the value given to setParams.
        value.set(friction,0);
        break;

      default:
        super.insert(num,param);
      }
    else super.insert(num,param);
  }

  public void apply(int key, Value val, Construction data)
  {
    switch(key)
    {
      case 111:
        // Scalar keys need a complex (type 2) and use its real part; other types are ignored.
        // radius and friction have no case, so writing them goes to the superclass.
        if (val!=null && val.getType()==2)
          this.vx = ((Complex)val).re;
        break;

      case 112:
        if (val!=null && val.getType()==2)
          this.vy = -((Complex)val).re;
        break;

      case 113:
        // Vector keys need a list value (type 14) that forms a point; y is negated back to the
        // internal sense.
        if (val!=null && val.getType()==14)
          if (((ListValue)val).isPoint())
          {
            Vec2 vv = ((ListValue)val).toVec2();
            vx = vv.re1;
            vy = -vv.re2;
          }
        break;


      case 114:
        if (val!=null && val.getType()==2)
          this.forceX = ((Complex)val).re;
        break;
      case 115:
        if (val!=null && val.getType()==2)
          this.forceY = -((Complex)val).re;
        break;
      case 116:
        if (val!=null && val.getType()==14)
          if (((ListValue)val).isPoint())
          {
            Vec2 vv = ((ListValue)val).toVec2();
            forceX = vv.re1;
            forceY = -vv.re2;
          }

        break;

      case 118:
        if (val!=null && val.getType()==2)
          this.mass = ((Complex)val).re;
        break;

      case 119:
        if (val!=null && val.getType()==2)
          this.charge = (int)((Complex)val).re;
        break;

      default:
        super.apply(key,val,data); return;
    }
  }

  public void setBounds(Vec pos, Vec dir)
  {
    // Does nothing without a velocity behavior or end point, or while selectAll is moving the
    // point.
    if(velocity==null || updatingEnvironment) return;
    PGFlatElement end = velocity.endPoint;
    if(end==null) return;

    pos = new Vec(pos);
    dir = new Vec(dir);
    Vec v = new Vec(end.coord);

    pos.homogenize();
    dir.homogenize();
    v.homogenize();

    //move the end point of the velocity along with the point
    v.add(dir).subtract(pos);

    dispatcher.environment.moveElement(end, v);
  }
}
