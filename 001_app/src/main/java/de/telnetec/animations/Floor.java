package de.telnetec.animations;

import app.ui.DefaultEventHandler;
import app.ui.LineElement;
import app.ui.SaveContext;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A line the masses can't cross: at the start of each step a mass found on the other side than
 * the one it started on is put back onto the line, and its speed across the line is reversed,
 * less the settings' friction.
 */
public class Floor extends DefaultEventHandler
{
  public LineElement line;
  public Environment settings = new Environment();

  //mass -> the side (1 or -1) it keeps to
  private Hashtable sides = new Hashtable();

  public void clearCanvas()
  {
    // Sides are taken again from the positions at the next step.
    sides.clear();
  }

  public void setZoom(double step)
  {
    Vec l = line.coord;
    // The line a x + b y + c = 0 is scaled so that (a, b) has length 1. This makes d the signed
    // distance of a mass.
    double len = Math.sqrt(l.xr*l.xr + l.yr*l.yr);
    double nx = l.xr/len, ny = l.yr/len, c = l.zr/len;
    Vector masses = dispatcher.animation.masses;
    for(int i=0;i<masses.size();i++)
    {
      Mass m = (Mass)masses.elementAt(i);
      double d = nx*m.posX + ny*m.posY + c;
      Double side = (Double)sides.get(m);
      // A mass seen for the first time keeps the side it is on; a mass exactly on the line counts
      // as side 1.
      if (side==null)
      {
        side = new Double(d<0 ? -1 : 1);
        sides.put(m, side);
      }
      d *= side.doubleValue();
      // After the sign change, d is negative only for a mass on the wrong side. Fixed masses are
      // never moved.
      if (d>=0 || m.fixed) continue;
      double sx = nx*side.doubleValue(), sy = ny*side.doubleValue();
      // Moves the mass back along the normal by its distance, onto the line.
      m.posX -= d*sx;
      m.posY -= d*sy;
      double vn = sx*m.vx + sy*m.vy;
      // Only speed towards the wrong side is reflected. With friction 0 a normal speed of -3
      // becomes 3; with friction 1 it becomes 0.
      if (vn<0)
      {
        m.vx -= (2-settings.friction)*vn*sx;
        m.vy -= (2-settings.friction)*vn*sy;
      }
    }
  }

  public void setParams(StringPGPair line)
  {
    this.line = (LineElement)line.element;
  }

  public void save(PrintWriter pw, SaveContext cnt)
  {
    pw.println("behavior {Floor();");
    pw.println("          setParams("+line+");");
    saveCommon(pw,this,cnt);
    pw.println("         }");
  }
}
