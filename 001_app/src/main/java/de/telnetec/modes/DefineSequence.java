/*
 * Collects points picked on one canvas into an ordered list and turns them into a
 * DefinableSequence of the class given as the tool's argument. The first single-point pick starts
 * the list and a screen polygon whose last vertex follows the mouse. Further picks add a point,
 * remove the newest point when it is picked again, or finish the run when the first point is
 * picked again. Finishing defines the sequence from the list, adds its outputs, and creates a new
 * instance of the same class for the next run.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.ConstructionInput;
import app.ui.ElementList2;
import app.ui.Hinter;
import app.ui.PolygonElement;
import app.ui.PointValue;
import app.ui.Selection2;
import app.ui.Tool;

import de.telnetec.algorithms.DefinableSequence;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class DefineSequence extends Tool implements Hinter {
  public DefinableSequence sequence;
  public Class sequenceClass;
  
  public ElementList2 selection;
  
  public Canvas activeTool = null;
  
  public Polygon previewPolygon;
  
  public ConstructionInput pointList;
  
  /**
   * Names of the parameters this tool accepts; the list has one entry.
   */
  private static final String[] legalParameterNames = new String[] {
    "algorithms.Poly",
  };
  
  public static String[] legalParameters() {
    return legalParameterNames;
  }
  
  private Point lastPoint = new Point();
  
  private PointValue currentPoint;
  
  public void clearSelection() {
    super.clearSelection();
    
    if (activeTool != null) {
      activeTool.removeDrawable(this);
    }
    previewPolygon = null;
    
    selection = dispatcher.elementList;
    
    dispatcher.session.refresh();
    Dispatcher.instance.update(dispatcher);
  }
  
  public void onActivate() {
    if (activeTool != null) {
      activeTool.removeDrawable(this);
    }
    previewPolygon = null;
  }
  
  public static Class definableClass;
  
  /**
   * Looks up the DefinableSequence class once and caches it in the static field.
   */
  public Class getArgumentType() {
    return definableClass==null ? definableClass=classForName("de.telnetec.algorithms.DefinableSequence") : definableClass;
  }
  
  /**
   * The runtime class is kept so that finishSequence can create a new instance of the same type by
   * reflection.
   */
  public void setArgument(Object obj) {
    sequence = (DefinableSequence)obj;
    
    sequenceClass = obj.getClass();
  }
  
  /**
   * If the argument arrived before the dispatcher, the sequence gets the dispatcher's current
   * state here.
   */
  public void setDispatcher(Dispatcher ds) {
    super.setDispatcher(ds);
    
    if (sequence!=null) {
      sequence.setValue(dispatcher.construction.getCurrentState());
    }
  }
  
  public void onMouseReleased(MouseEvent e, Vec v, Canvas c) {
    c.drawPreviewed(selection, e.getX(), e.getY());
    
    // only a single point starts or continues the sequence: another pick has no point to add
    if (selection.size() == 1 && selection.getPointCount() == 1 &&
        previewPolygon == null) {
      pointList = new ConstructionInput();
      
      previewPolygon = new Polygon();
      
      activeTool = c;
      activeTool.addDrawable(this);
      
      currentPoint = selection.getPoint(0);
      
      activeTool.persistence.dragTo(((PGFlatElement)currentPoint).coord, lastPoint);
      pointList.add(currentPoint);
      
      // The point's screen position is added twice: the first vertex stays fixed, and the second
      // is the rubber-band vertex that onMouseMoved keeps moving.
      previewPolygon.addPoint(lastPoint.x, lastPoint.y);
      previewPolygon.addPoint(lastPoint.x, lastPoint.y);
    }
    else if (c == activeTool &&
             selection.size() == 1 && selection.getPointCount() == 1 &&
             previewPolygon != null) {
      // delete the currentpoint, finish the sequence, or add it
      currentPoint = selection.getPoint(0);
      // Picking the newest point again removes it. Dropping one vertex discards the rubber-band
      // vertex, so the removed point's vertex then follows the mouse. Example: vertices A, B,
      // cursor become A, B, with B tracking the cursor. An emptied list drops the preview, so the
      // next pick starts a new run.
      if (currentPoint == pointList.getLastElement()) {
        pointList.remove(currentPoint);
        previewPolygon.npoints--;
        dispatcher.construction.selectElement(currentPoint, false);
        if (pointList.getElementCount() == 0) {
          previewPolygon = null;
        }
      }
      else if (currentPoint == pointList.getElementAt(0)) {
        finishSequence();
      }
      else {
        pointList.add(currentPoint);
        activeTool.persistence.dragTo(((PGFlatElement)currentPoint).coord, lastPoint);
        // The rubber-band vertex becomes the new point's fixed position, and a fresh rubber-band
        // vertex is appended at the same place.
        previewPolygon.npoints--;
        previewPolygon.addPoint(lastPoint.x, lastPoint.y);
        previewPolygon.addPoint(lastPoint.x, lastPoint.y);
        
        Dispatcher.instance.update(dispatcher);
      }
    }
    
    Dispatcher.instance.update(dispatcher);
  }
  
  public void onMouseMoved(MouseEvent e, Vec v, Canvas c) {
    if (c == activeTool &&
        previewPolygon != null) {
      // Replaces only the last vertex with the cursor position; the fixed vertices stay unchanged.
      previewPolygon.npoints--;
      previewPolygon.addPoint(e.getX(), e.getY());
      
      Dispatcher.instance.update(dispatcher);
    }
  }
  
  public void finishSequence() {
    previewPolygon = null;
    activeTool.removeDrawable(this);
    
    // Outputs are added one by one to the dispatcher and then together to the construction.
    sequence.defineFrom(pointList);
    sequence.getDependents();
    sequence.prepareRender();
    
    sequence.notifyChanged();
    sequence.getOrder();
    
    PGElement[] output = sequence.getOutput();
    Vector outputVector = new Vector();
    for (int i=0; i<output.length; i++) {
      dispatcher.addElement(output[i]);
      outputVector.add(output[i]);
    }
    
    dispatcher.construction.addAll(outputVector);
    
    try {
      // If creating the new instance throws, the trace is printed and the used object stays in
      // sequence.
      sequence = (DefinableSequence)sequenceClass.newInstance();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    sequence.setValue(dispatcher.construction.getCurrentState());
    
    dispatcher.undoManager.addAction((Selection2) null);
    Dispatcher.instance.update(dispatcher);
  }
  
  public void paintBackground(Graphics2D g, Canvas canvas) {}
  
  public void paintForeground(Graphics2D g, Canvas canvas) {
    if (previewPolygon != null) {
      // A translucent fill at alpha 0.3 sits under an open outline, so the path so far, including
      // the segment to the cursor, stays visible.
      g.setColor(canvas.theme.withAlpha(.3));
      g.fillPolygon(previewPolygon.xpoints, previewPolygon.ypoints, previewPolygon.npoints);
      g.setColor(canvas.palette.foreground());
      g.drawPolyline(previewPolygon.xpoints, previewPolygon.ypoints, previewPolygon.npoints);
    }
  }
  
  /**
   * Gives the tool's class name followed by the sequence class name in parentheses.
   */
  public String describe() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append(sequenceClass.getName());
    buf.append(")");
    return buf.toString();
  }
  
  // **********
  // Utility methods
  // **********
  
  public static Class classForName(String name) {
    // Turns the checked lookup failure into NoClassDefFoundError, so callers such as
    // getArgumentType need no try block.
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
}
