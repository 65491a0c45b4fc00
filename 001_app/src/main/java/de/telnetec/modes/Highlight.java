/*
 * Draws freehand highlights. A press starts a new polygon in the painter and attaches it to that
 * canvas, drags and the release append the cursor position, and activation detaches the painter
 * from the last canvas.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.HighlightPainter;
import app.ui.Tool;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class Highlight extends Tool {
  private HighlightPainter highlightArea = new HighlightPainter();
  private Canvas activeTool;
  
  public boolean isAvailable() {
    return true;
  }
  
  /**
   * Clearing empties the highlight painter rather than any element selection.
   */
  public void clearSelection() {
    highlightArea.clear();
  }
  
  public void onActivate() {
    if (activeTool != null) {
      activeTool.removeDrawable(highlightArea);
    }
  }
  
  public void onMousePressed(MouseEvent e, Vec v, Canvas c) {
    highlightArea.newPolygon();
    activeTool = c;
    activeTool.addDrawable(highlightArea);
    highlightArea.addPoint(e.getX(), e.getY());
  }
  
  public void onMouseDragged(MouseEvent e, Vec v, Canvas c) {
    highlightArea.addPoint(e.getX(), e.getY());
  }
  
  public void onMouseReleased(MouseEvent e, Vec v, Canvas c) {
    highlightArea.addPoint(e.getX(), e.getY());
  }
  
  public void onMouseClicked(MouseEvent e, Vec v, Canvas c) {}
}
