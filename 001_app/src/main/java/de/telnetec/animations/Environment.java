package de.telnetec.animations;

import app.ui.DefaultEventHandler;
import app.ui.SaveContext;

import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * The surroundings of the masses that name it: a uniform gravity, a damping of their speed,
 * a scale for spring forces, and the friction and density a mass-spring file gives.
 */
public class Environment extends DefaultEventHandler
{
  public double gravity = 0;
  public double damping = 0;
  public double friction = 0;
  public double density = 0;
  public double scale = 1;

  //pulls each of its masses towards negative y
  public void start()
  {
    Vector masses = dispatcher.animation.masses;
    for(int i=0;i<masses.size();i++)
    {
      Mass m = (Mass)masses.elementAt(i);
      // This adds to the force, and only for masses that name this environment. For example,
      // gravity 9.8 and mass 2 take 19.6 from forceY.
      if (m.environment==this) m.forceY -= gravity*m.mass;
    }
  }

  public void setParams(Complex gravity, Complex damping, Complex friction, Complex density)
  {
    // Only the real parts are kept.
    this.gravity = gravity.re;
    this.damping = damping.re;
    this.friction = friction.re;
    this.density = density.re;
  }

  public void save(PrintWriter pw, SaveContext cnt)
  {
    pw.println("behavior {Environment();");
    // The arguments are written in setParams order, so the file reads back with the same values.
    pw.println("          setParams("+gravity+","+damping+","+friction+","+density+");");
    saveCommon(pw,this,cnt);
    pw.println("         }");
  }
}
