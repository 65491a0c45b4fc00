package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * Step element tool
 */
public abstract class StepDragTool extends Tool {

  public double step=1.0;
  
  
  /**
   * Steps the attribute only when exactly one element is hit. If that element lacks the attribute,
   * its "dep" element is stepped instead.
   */
  /** A click steps the attribute of what it hits. */
  public void onMouseClicked(MouseEvent e, Vec xy, Canvas context) {
    drag(e, xy, context);
  }

  public void drag(MouseEvent e, Vec xy, Canvas context) {
    context.setPointer(dispatcher.elementList,e.getX(),e.getY());
    
    if (dispatcher.elementList.getElementCount()==1) {
      PGElement p=dispatcher.elementList.getElementAt(0); 
      if (hasAttribute(p,getAttributeName())) {
          stepAttribute(p, context);
      } else {
        // maybe point thru dep
        String dep=dispatcher.elementList.getElementAt(0).getAttribute((Object)"dep");
        if (dep!=null) {
          // findElement may fail to find the dep name; stepAttribute then gets whatever it
          // returns.
          p=dispatcher.construction.getElement(dep);
          stepAttribute(p, context);
        }
      }      
    }
    dispatcher.getEngine().refresh();
  }

  
  /**
   * Does the PGElement p have the named attribute set?
   */
  private boolean hasAttribute(PGElement p, String name) {
    return p.getAttribute((Object)name)!=null;
  }

  /**
   * Adds the step to the element's attribute; without the attribute,
   * the engine's value minus the step is stored.
   */
  private void stepAttribute(PGElement p, Canvas context) {
    // An existing attribute goes up by step; without one, the engine's variable value goes down by
    // step. For example, 3 becomes 4 with step 1, while an engine value of 3 becomes 2.
    // A pick of the wrong kind changes nothing: a "dep" that names no element (a message text),
    // or no number to step (a vertex's distance label leads to its vertex, which has no weight,
    // and an undefined variable reads "___").
    if (p==null)
      return;
    String s=p.getAttribute((Object)getAttributeName());
    Double d;
    try {
      if (s==null) {
          // get the value from the variable
          s=dispatcher.getEngine().getValue(getAttributeName());
          d=new Double(Double.parseDouble(s)-step);
      } else 
        d=new Double(Double.parseDouble(s)+step);
    } catch (NumberFormatException ex) {
      return;
    }
    // A whole number is stored without a fraction: the graph algorithms read weights as integers.
    p.setUserAttribute(getAttributeName(),d.doubleValue()==Math.rint(d.doubleValue()) ? String.valueOf(d.longValue()) : d.toString());
    Dispatcher.updater.update(context);
  }
  

  public abstract String getAttributeName();

  public static Class stringClass;
  public Class getArgumentType() {
    if (stringClass==null) {
      stringClass=loadClass("java.lang.String");
    }
    return stringClass;
  }

  public void setArgument(Object o)
  {
    // The argument must be a numeric string; otherwise parseDouble throws NumberFormatException.
    step=Double.parseDouble((String)o);
  }
  
  public String describe() {
    return getClass().getName()+"("+step+")";
  }

  public String getDescription() {
    return getClass().getName()+"("+step+")";
  }

  /**
   * Turns a missing class into an unchecked NoClassDefFoundError.
   */
  public static Class loadClass(String classname) {
    Class c;
    try {
      c=Class.forName(classname);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    return c;
  }

}
