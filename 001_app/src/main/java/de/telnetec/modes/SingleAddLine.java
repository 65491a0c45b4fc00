/*
 * Adds a single line by press, drag and release. The press takes the line from the selection port,
 * attaches the port to the canvas and dispatcher, starts the drag and puts a label drawer at the
 * line's projected position. Each drag moves the line and the label. The release asks the port for
 * the element found in the current state and adds it unless its coordinates are zero.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.ElementStyle;
import app.ui.LineElement;
import app.ui.PointReceiver;
import app.ui.PolygonElement;
import app.ui.Selection2;
import app.ui.SelectionPort;
import app.ui.Tool;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class SingleAddLine
        extends Tool
{

  public LineElement line;
  private SelectionPort lineFactory = new SelectionPort();
  private SingleAddLine$1 labelDrawer = new SingleAddLine$1(null);
  private PointReceiver point = new PointReceiver();
  public Complex c = new Complex();
  public Vec v = new Vec();

  public SingleAddLine()
  {
  }

  public void onMousePressed(MouseEvent e, Vec at, Canvas canvas)
  {
    line = ((LineElement) (LineElement) lineFactory.getDependents()[0]);

    this.lineFactory.setView(canvas);
    this.lineFactory.attach(this.dispatcher);
    ((SelectionPort) this.lineFactory).drag(at);
    dispatcher.startDrag(this.line);
    dispatcher.update();

    canvas.persistence.projectPoint(((PGFlatElement) this.line).coord, this.point);
    this.labelDrawer.setPosition(this.point.getX(),
                                 this.point.getY(),
                                 ((PGFlatElement) this.line).coord);
    canvas.addDrawable(this.labelDrawer);
    // Hook for subclasses, empty here, called after the label drawer is on the canvas.
    onLineCreated(this.line);
  }

  public void onLineCreated(LineElement line)
  {
  }

  public void onMouseDragged(MouseEvent event, Vec at, Canvas canvas)
  {
    if(line != null)
    {
      ((SelectionPort) this.lineFactory).drag(at);
      dispatcher.update();

      canvas.persistence.projectPoint(((PGFlatElement) this.line).coord, this.point);
      this.labelDrawer.setPosition(this.point.getX(),
                                   this.point.getY(),
                                   ((PGFlatElement) this.line).coord);
    }
  }

  public void onMouseReleased(MouseEvent e, Vec at, Canvas canvas)
  {
    PGElement newLine = null;
    onMouseDragged(e, at, canvas);
    dispatcher.refreshView();
    // The line is replaced by the element the port finds, and it gets the default style even if it
    // is then not added.
    this.line = ((LineElement) ((SelectionPort) this.lineFactory).findElement(this.dispatcher.construction.getCurrentState()));
    this.line.style = ElementStyle.DEFAULT_STYLE;
    // Zero coordinates are treated as no line, so nothing is added, selected or recorded for undo,
    // but the label is still removed.
    if(!((PGFlatElement) this.line).coord.isZero())
    {
      newLine = dispatcher.addElement(this.line);
      // The selection is cleared first; if addElement returns null it stays empty, yet the undo
      // entry below is still recorded.
      this.dispatcher.construction.clearSelection();
      if(newLine != null)
      {
        onElementAdded(newLine);
        dispatcher.construction.selectElement(newLine, true);
      }
      dispatcher.undoManager.addAction((Selection2) null);
    }
    canvas.removeDrawable(this.labelDrawer);
  }

  public void onElementAdded(PGElement addedElement)
  {
  }
}
