/*
 * Places a single point by press, drag and release. The press takes the point held by the drag
 * tool, attaches the tool to the canvas and dispatcher, starts the drag, shows the label drawer
 * and selects the point. Each drag moves the point and re-projects the label. The release either
 * keeps an element already under the cursor or adds the picked point to the model.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.ElementDragTool;
import app.ui.ElementStyle;
import app.ui.PointReceiver;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.Selection2;
import app.ui.Tool;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class SingleAdd extends Tool
{

  public PointValue element;
  private ElementDragTool elementFactory = new ElementDragTool();
  /**
   * One label drawer serves every gesture; it is added on press and removed on release.
   */
  private SingleAdd$2 labelDrawer = new SingleAdd$2(null);
  private PointReceiver point = new PointReceiver();

  public SingleAdd()
  {
  }

  public void onMousePressed(MouseEvent e, Vec at, Canvas canvas)
  {
    canvas.addDrawable(labelDrawer);
    this.element = ((PointValue) (PointValue) elementFactory.getDependents()[0]);

    elementFactory.setView(canvas);
    elementFactory.attach(this.dispatcher);
    ((ElementDragTool) this.elementFactory).drag(at);
    dispatcher.startDrag(this.element);
    dispatcher.update();

    // Projects the point's coordinates into screen coordinates so the label follows the point.
    canvas.persistence.projectPoint(((PGFlatElement) this.element).coord, this.point);
    this.labelDrawer.setPosition(this.point.getX(),
                                 this.point.getY(),
                                 ((PGFlatElement) this.element).coord);
    // Hook for subclasses, empty here, called after the drag has started and before the point is
    // selected.
    onElementCreated(this.element);
    dispatcher.construction.selectOnly(this.element);
  }

  public void onElementCreated(PointValue point)
  {
  }

  public void onMouseDragged(MouseEvent event, Vec at, Canvas canvas)
  {
    if(element != null)
    {
      ((ElementDragTool) this.elementFactory).drag(at);
      dispatcher.update();

      canvas.persistence.projectPoint(((PGFlatElement) this.element).coord, this.point);
      this.labelDrawer.setPosition(this.point.getX(),
                                   this.point.getY(),
                                   ((PGFlatElement) this.element).coord);
    }
  }

  public void onMouseReleased(MouseEvent e, Vec at, Canvas canvas)
  {
    PGElement newElement = null;
    onMouseDragged(e, at, canvas);
    dispatcher.refreshView();
    // A hit reuses the existing element, so newElement stays null and the release only changes the
    // selection.
    if(((ElementDragTool) this.elementFactory).hasHit())
    {
      this.element = ((ElementDragTool) this.elementFactory).pickHit();
    }
    else
    {
      this.element = ((PointValue) ((ElementDragTool) this.elementFactory).pick(this.dispatcher.construction.getCurrentState()));
      this.element.style = ElementStyle.DEFAULT_STYLE;
      // Whatever addElement returns decides the branch below, and a null result is handled like a
      // hit.
      newElement = dispatcher.addElement(this.element);
    }
    if(newElement != null)
    {
      onElementAdded(newElement);
      dispatcher.construction.selectOnly(newElement);
      // An undo entry is recorded only when addElement returned an element.
      dispatcher.undoManager.addAction((Selection2) null);
    }
    else
      this.dispatcher.construction.selectOnly(this.element);
    canvas.removeDrawable(this.labelDrawer);
  }

  /**
   * Hook for subclasses, empty here, called with the element returned by addElement.
   */
  public void onElementAdded(PGElement element)
  {
  }
}
