/*
 * Lets the user build a regular polygon from two picked points, with the side count set by where
 * the mouse sits. The first release on a single point stores firstPoint and the second stores
 * secondPoint; picking the same point again cancels both. From then on, each mouse move recomputes
 * sides and orientationSign and previews the polygon on the canvas where the first point was
 * picked. The next release builds the polygon in createPolygon and clears both points. The Vec and
 * Complex fields are scratch values shared by onMouseMoved and createPolygon, so each call
 * overwrites them.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Algorithm;
import app.ui.BasisMode;
import app.ui.Canvas;
import app.ui.ElementList2;
import app.ui.Fonts;
import app.ui.Hinter;
import app.ui.PointReceiver;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.Selection2;
import app.ui.Strings;
import app.ui.Messages;
import app.ui.Tool;

import de.telnetec.algorithms.CircleHelperForPolygons;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Orthogonal;
import de.telnetec.algorithms.PolygonMP;
import de.telnetec.algorithms.PolygonMPForPP;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.SphericalPort;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public final class DefinePolygonPP extends Tool implements Hinter {
  private ElementList2 selection;
  
  /**
   * Canvas on which the first point was picked; the preview is added to and removed from this
   * canvas, whichever canvas later events come from.
   */
  private Canvas tool = null;
  private PointValue firstPoint;
  private PointValue secondPoint;
  
  /**
   * Returns the tool to step 0: selection becomes the dispatcher's shared element list, which the
   * mouse handlers read as the current pick.
   */
  public void clearSelection() {
    super.clearSelection();
    dispatcher.session.refresh();
    selection = dispatcher.elementList;
    Dispatcher.instance.update(dispatcher);
    dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+"0"));
  }
  
  /**
   * Drops any half-made pick and takes the preview off the canvas it was drawn on.
   */
  public void onActivate() {
    super.onActivate();
    
    firstPoint = null;
    secondPoint = null;
    
    if (tool != null) {
      tool.removeDrawable(this);
    }
  }
  
  public void onMouseReleased(MouseEvent e, Vec v, Canvas c) {
    // Runs the move logic first so that sides and orientationSign match the release position
    // before a polygon is built from them.
    onMouseMoved(e, v, c);
    c.drawClean(selection, e.getX(), e.getY());
    
    
    // With both points already stored, this release ends the cycle: whatever was picked now is
    // ignored, and the polygon uses the previewed side count.
    if (firstPoint!=null && secondPoint!=null) {
      createPolygon();   
      dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+"0"));
    }
    else {
      // Only a pick of exactly one element that is a point advances the steps; any other pick
      // leaves the stored points unchanged.
      if (selection.size()==1 && selection.get(0) instanceof PointValue) {
        if (firstPoint==null) {
          firstPoint = (PointValue)selection.get(0);
          dispatcher.construction.selectElement(firstPoint, true);
          tool = c;
          dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+"1"));
        }
        else if (secondPoint==null) {
          secondPoint = (PointValue)selection.get(0);
          
          // Choosing the first point again undoes the first step instead of making a degenerate
          // pair.
          if (secondPoint==firstPoint) {
            dispatcher.construction.selectElement(firstPoint, false);
            firstPoint = null;
            secondPoint = null;
            dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+"0"));
          }
          else {
            dispatcher.construction.selectElement(secondPoint, true);
            dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+"2"));
          }
        }
      }
    }
    
    Dispatcher.instance.update(dispatcher);
  }
  
  public Vec firstPos = new Vec(), secondPos = new Vec(), mousePos = new Vec(),
    firstLine = new Vec(), secondLine = new Vec();
  
  public Complex orientation = new Complex(), angleResult = new Complex();
  
  public int spare=0, spareIndex=0;
  
  /**
   * Side count and turning direction last derived from the mouse; both createPolygon and
   * paintBackground read them.
   */
  public int sides = 2, orientationSign = 1;
  
  public void onMouseMoved(MouseEvent e, Vec v, Canvas c) {
    if (firstPoint!=null && secondPoint!=null) {
      tool.addDrawable(this);
      
      firstPos.set( ((PGFlatElement)firstPoint).coord ).normalize();
      secondPos.set( ((PGFlatElement)secondPoint).coord ).normalize();  
      mousePos.set( v ).normalize();
      
      firstLine.cross(firstPos, secondPos);
      secondLine.cross(secondPos, mousePos);
      
      // Compute orientation
      orientation.computeOrientation(firstPos, secondPos, mousePos);
      dispatcher.construction.getCurrentState().computeAngle(secondLine, firstLine, angleResult);
      
      // Determine direction sign and side multiplicity
      orientationSign = orientation.re>0.0 ? -1 : 1;
      sides = orientation.re>0.0 ? (int)Math.round(2*Math.PI/angleResult.re) : (int)Math.round(2*Math.PI/(Math.PI-angleResult.re));
      
      // Kept within 2..120, which also bounds the number of segments paintBackground draws.
      sides = Math.max(sides,2);
      if (sides>120) sides=120;
      
      if (sides<9) {
        dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+".ngon."+sides));    
      }
      else {
        dispatcher.setStatus(Messages.getMessage(getMessagePrefix()+".front")+" "+sides+Messages.getMessage(getMessagePrefix()+".back"));    
      }
      
      dispatcher.instance.update(dispatcher);
    }
  }
  
  /**
   * Builds each element from ones made before it: the line through the two points, their midpoint,
   * a helper circle from firstPoint and the midpoint with its radius value set from sides, the
   * orthogonal through the midpoint, and the two intersections of circle and orthogonal.
   */
  private void createPolygon() {
    boolean createHidden = false;
    
    // Join the points    
    Algorithm join = (Algorithm)new Join();
    join.setValue(dispatcher.construction.getCurrentState());
    PGElement[] joinInput = new PGElement[] {firstPoint, secondPoint};
    PGElement join0 = (PGElement)dispatcher.createElement(join, joinInput, createHidden);
    
    // Compute midpoint
    Algorithm mid = (Algorithm)new Mid();
    mid.setValue(dispatcher.construction.getCurrentState());
    PGElement[] midInput = new PGElement[] {firstPoint, secondPoint};
    PGElement mid0 = (PGElement)dispatcher.createElement(mid, midInput, createHidden);
    
    if (!(dispatcher.construction.getCurrentState() instanceof BasisMode)) {
      dispatcher.applyStyle(mid0, 1, createHidden);
    }
    
    // Construct circle for intersection
    Algorithm circle = (Algorithm)new CircleHelperForPolygons();
    circle.setValue(dispatcher.construction.getCurrentState());
    ((CircleHelperForPolygons)circle).setRadiusValue(sides);
    PGElement[] circleInput = new PGElement[] {firstPoint, mid0};
    PGElement circle0 = (PGElement)dispatcher.createElement(circle, circleInput, createHidden);
    
    // Construct orthogonal for the intersection
    Algorithm line = (Algorithm)new Orthogonal();
    line.setValue(dispatcher.construction.getCurrentState());
    PGElement[] lineInput = new PGElement[] {join0, mid0};
    PGElement line0 = (PGElement)dispatcher.createElement(line, lineInput, createHidden);
    
    // Compute intersection
    Algorithm inter = (Algorithm)new IntersectionConicLine();
    inter.setValue(dispatcher.construction.getCurrentState());
    PGElement[] interInput = new PGElement[] {circle0, line0};
    PGElement[] inter0 = (PGElement[])dispatcher.addAlgorithm(inter, interInput, createHidden);
    
    // Identify which intersection is needed
    PGElement fixedPoint = inter0[0];
    
    // The first intersection is tested by redoing the preview's orientation with it in place of
    // the mouse; if its sign is opposite to orientationSign, the second intersection is used
    // instead, so the polygon turns the same way as the preview.
    firstPos.set( ((PGFlatElement)firstPoint).coord ).normalize();
    secondPos.set( ((PGFlatElement)secondPoint).coord ).normalize();  
    mousePos.set( ((PointValue)fixedPoint).coord ).normalize();
    
    firstLine.cross(firstPos, secondPos);
    secondLine.cross(secondPos, mousePos);
    
    // Compute orientation
    orientation.computeOrientation(firstPos, secondPos, mousePos);
    dispatcher.construction.getCurrentState().computeAngle(secondLine, firstLine, angleResult);
    
    // Identify correct point on axis
    int realOrientationSign = orientation.re>0.0 ? -1 : 1;
    
    if (realOrientationSign==-orientationSign) {
      fixedPoint = inter0[1];
    }
    
    // Join fixed point and first point
    join = (Algorithm)new Join();
    join.setValue(dispatcher.construction.getCurrentState());
    PGElement[] join1Input = new PGElement[] {fixedPoint, firstPoint};
    PGElement join1 = (PGElement)dispatcher.createElement(join, join1Input, createHidden);
    
    // Construct polygon
    Algorithm polygon = (Algorithm)new PolygonMPForPP();
    polygon.setValue(dispatcher.construction.getCurrentState());
    ((PolygonMP)polygon).setSides(sides);
    ((PolygonMP)polygon).setAxisGiven(true);
    PGElement[] polygonInput = new PGElement[] {fixedPoint, firstPoint, join1, line0};
    dispatcher.addAlgorithm(polygon, polygonInput, true);
    
    // The first join stays, not shown: the orthogonal follows it when the points move; the polygon
    // uses join1.
    
    Dispatcher.instance.update(dispatcher);
    
    // Clearing both points and removing the preview returns the tool to step 0 before the undo
    // entry is recorded.
    firstPoint = null;
    secondPoint = null;
    tool.removeDrawable(this);
    
    dispatcher.undoManager.addAction((Selection2) null);
  }
  
  public PointReceiver startScreen = new PointReceiver(), endScreen = new PointReceiver(), offsetVec = new PointReceiver();
  
  /**
   * Draws sides segments end to end from the two points' screen positions, each one the previous
   * segment rotated by orientationSign·2π/sides. Example: with sides 4 the offset turns 90° each
   * step and traces a square that ends near the first point. The count is written 10 pixels right
   * of and below the last endpoint.
   */
  public void paintBackground(Graphics2D g, Canvas c) {
    if ( (c instanceof EuclideanPort) || (c instanceof SphericalPort) || (c instanceof HyperbolicPort)) {
      if (!(c instanceof EuclideanPort)) {
      }
      c.persistence.projectPoint(((PGFlatElement)firstPoint).coord, startScreen);
      c.persistence.projectPoint(((PGFlatElement)secondPoint).coord, endScreen);
      offsetVec.set(endScreen.getX()-startScreen.getX(), endScreen.getY()-startScreen.getY());
      
      // Display n-gon preview
      g.setColor(c.palette.foreground());
      double theta = orientationSign*2*Math.PI/sides;
      for (int i=0; i<sides; i++) {
        g.drawLine((int)startScreen.getX(), (int)startScreen.getY(), (int)endScreen.getX(), (int)endScreen.getY());
        offsetVec.rotate(theta);
        startScreen.assign(endScreen);
        endScreen.add(offsetVec);
      }
      
      Font previousFont = g.getFont();
      g.setColor(c.palette.foreground());
      g.setFont(Fonts.labelFont);
      g.drawString((new Integer(sides)).toString(), (int)endScreen.getX()+10, (int)endScreen.getY()+10);
        g.setFont(previousFont);
    }
  }
    
  public void paintForeground(Graphics2D g, Canvas c) {}
  
  public void showTitle(Dispatcher dispatcher) {}
}
