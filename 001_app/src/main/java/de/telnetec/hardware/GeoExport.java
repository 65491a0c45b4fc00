package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Exporter;
import app.ui.Part;
import app.ui.Marker;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.PrintWriter;

/**
 * An export element. When its input changes, it registers its connector with
 * the dispatcher's netlist and refreshes the view.
 */
public class GeoExport extends Element {
  
  // paints the alternate icon while the input is high
  public void paint(Graphics g, Component abs) {
    drawFrame(g);
    if (state) {
      g.drawImage(getAltIcon(), getX(), getY(), abs);
    } else {
      g.drawImage(getNormalImage(), getX(), getY(), abs);
    }
  }

  /**
   * Current input state
   */
  public boolean state = false;

  /**
   * If <code>true</code> the state has changed.
   */
  public boolean changed = false;
  
  /**
   * This is null until assigned from outside the class. update skips registration while it is
   * null, but writeNetlist does not.
   */
  public Exporter connector;
  public Dispatcher dispatcher;
  
  /**
   * Reads the input state. Returns true if it has changed.
   * 
   * @return <code>true</code> if the state has changed
   */
  public boolean update() {
    // The connector is registered only when the input level flips, so a steady input causes no
    // netlist or view traffic.
    boolean oldState = state;
    changed = false;
    state = ((Marker) inputs.elementAt(0)).getSignal().isHigh();
    if (state != oldState) {
      changed = true;
      
      // The dispatcher, its netlist and the connector must all be non-null for the connector to be
      // registered and the view refreshed. Otherwise only the changed flag is set.
      if (dispatcher!= null)
      if (dispatcher.netlist!= null)
        if (connector != null) { 
      dispatcher.netlist.register(connector);
      dispatcher.canvas.refreshAll();
        }
    }
    return changed;
  }

  /**
   * A local reference is kept so that update can reach the netlist and view. This method must run
   * before registration can happen.
   */
  public void setDispatcher(Dispatcher dispatcher) {
       super.setDispatcher(dispatcher);
       this.dispatcher = dispatcher;
}

/**
   * Creates the icon shown while the input is low (green body)
   * 
   * @param c
   *            colour to use for background (usually white)
   * @return icon
   */
  public Image createIcon(Color c) {
    Graphics g = createGraphics(c, 30, 30);
    fillBody(g, Color.green);
    g.drawLine(0, 15, 5, 15);
    return blankImage;
  }

/**
   * Creates the icon shown while the input is high (red body)
   * 
   * @param c
   *            colour to use for background (usually white)
   * @return icon
   */
  public Image createAltIcon(Color c) {
    Graphics g = createGraphics(c, 30, 30);
    fillBody(g, Color.red);
    g.drawLine(0, 15, 5, 15);
    return blankImage;
  }

  /**
   * Sets icons, position, size and input of the element.
   * 
   * @param c
   *            colour to use for background (usually white)
   * @param x
   *            lefthand coordinate of the part
   * @param y
   *            top coordinate of the part
   */
  public void configure(Color c, int x, int y) {
    setIcon(createIcon(c));
    setAltIcon(createAltIcon(c));
    setPosition(x, y);
    setSize(30, 30);
    setTitle("Export");
    setSelectable(true);
    addInput("In", 0, 15);
  }
  
  /**
   * Creates a copy of this element
   * 
   * @return Copy of the element
   */
  public Part copy() {
    try {
      // This needs an accessible no-argument constructor. Any failure is printed and null is
      // returned, so callers must handle a null copy.
      Element copy = (GeoExport) this.getClass().newInstance();
      copy.setIcon(getNormalImage());
      copy.setAltIcon(getAltIcon());
      copy.setPosition(getX(), getY());
      copy.setOutputs(getOutputs());
      copy.setPoints(getPoints());
      // The copy's title is the name plus the current copyCount, and the counter rises only after
      // a successful copy.
      copy.setTitle(getName() + copyCount);
      copy.setSelectable(false);
      copy.setOriginal(this);
      copy.setAttributes(getAttributes());
      copyCount++;
      return copy;
    } catch (Exception e) {
      System.err.println("COPY error: " + e);
      Thread.dumpStack();
      return null;
    }
  }

  public void writeNetlist(PrintWriter writer) {
    // This writes only the first output of the connector. It throws if the connector is still
    // null.
    writer.println("   connect(" + connector.getOutput()[0] + ");");
  }

}
