package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Point;

public final class ElementDragTool extends Algorithm2 implements Checkable  {
  private PointValue handle;
  
  private Canvas view;
  private Point mouseLocation=new Point();
  

  private Construction selectionModel;

  private java.util.ArrayList hits=new java.util.ArrayList();
  public Filter cursor=new BaseFilter();


  private boolean changed;
  private Vec delta=new Vec();

  public void setCursor(Filter filter) {
      cursor=filter;
  }
  
  public void addHit(PGElement e) {
  	hits.add(e);
  }
  
  public void setView(Canvas canvas) {
    view=canvas;
  }
  
  public void setCanvas(Canvas canvas) {
    setView(canvas);
  }
  
  /** attach under the name MultiAdd gives it, beside setCanvas(Canvas) */
  public void setCanvas(Dispatcher dispatcher) {
    attach(dispatcher);
  }

  /** pick under the name MultiAdd gives it: the new element where the handle is */
  public PGElement createNew(Layer2 glue) {
    return pick(glue);
  }

  /** findElementNear under the name MultiAdd gives it: a new element on the inputs */
  public PGElement createAttached(Layer2 glue) {
    return findElementNear(glue);
  }

  public boolean isActive() {
  	return changed;
  }

  
  /**
   * Creates the single handle point this tool drags. It must run before drag, update or any pick
   * method, since they all use handle.
   */
  public PGElement[] createElements() {
    outputs=new PGElement[1];      
    outputs[0]=new PointElement();
    outputs[0].algorithm=this;
    // The handle follows the pointer: it is never one of the hits it collects (BaseFilter).
    outputs[0].inactive=true;
    // A style of its own: the modes restyle the handle (SemiMultiAdd hides it), which must not
    // change the default style that new elements copy.
    outputs[0].style=new ElementStyle(ElementStyle.DEFAULT_STYLE);
    handle=(PointValue)outputs[0];
    return outputs;
  }
  
  /**
   * Moves the handle; once the tool has its view and construction, the hits and the snapped
   * position follow it (update).
   */
  public void drag(Vec v) {
    ((PGFlatElement)handle).coord.assign(v);
    if (view != null && selectionModel != null) update();
  }

  /** drag under the name MultiAdd gives it */
  public void moveTo(Vec v) {
    drag(v);
  }

  /** pickHit under the name MultiAdd gives it */
  public PointValue getHitElement() {
    return pickHit();
  }

  /** setCursor under the name MultiAdd gives it: what the handle may snap to */
  public void setFilter(Filter filter) {
    setCursor(filter);
  }

  /**
   * Finds the hits at the handle's screen position. Old hits are deselected before the list is
   * cleared, or they would stay selected. The handle then moves to the snapped coordinate left in
   * delta, and isActive reports the snap result.
   */
  public void update() {
    view.persistence.dragTo(((PGFlatElement)handle).coord, mouseLocation);
    selectionModel.deselect(hits);
    hits.clear();
    view.collectHits(hits,cursor,mouseLocation.x,mouseLocation.y);
    selectionModel.select(hits);
    changed=ElementList2.canConstruct(hits,((PGFlatElement)handle).coord,delta);
    
    ((PGFlatElement)handle).coord.assign(delta);
  }

  
  public boolean hasHit() {
    return ElementList2.firstPoint(hits)!=null;
  }
  
  public PointValue pickHit() {
    selectionModel.deselect(hits);
    return ElementList2.firstPoint(hits);
  }

  /**
   * Same search as findElement, but this one also deselects the current hits.
   */
  public PGElement pick(Layer2 glue) {
    PGElement p=ElementList2.createFromSelection(hits,((PGFlatElement)handle).coord,glue);
    selectionModel.deselect(hits);
    return p;
  }

  public PGElement findElement(Layer2 glue) {
    PGElement p=ElementList2.createFromSelection(hits,((PGFlatElement)handle).coord,glue);
    return p;
  }

  
  public void attach(Dispatcher dispatcher) {
    selectionModel=dispatcher.construction;
  }
  
  /**
   * Searches the inherited targets, not the hits list, yet still deselects the hits.
   */
  public PGElement findElementNear(Layer2 glue) {
    PGElement p=ElementList2.createFromSelection(java.util.Arrays.asList(inputs),((PGFlatElement)handle).coord,glue);
    selectionModel.deselect(hits);
    return p;    
  }

  
  public void clearHits() {
    selectionModel.deselect(hits);
  }
}
