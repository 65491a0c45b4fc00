/*
 * Paints a scene by walking the strokes of its StrokeRecorder in iterator order and handing each
 * PointInfo to a per-stroke hook that subclasses override. setScene must run before either paint
 * method, since both read scene directly.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;

public abstract class AbstractRenderer implements GraphicsVisitor {

  public StrokeRecorder scene;
  
  public void setScene
      (StrokeRecorder scene) {
    this.scene = scene;
  }
  
  public final void paintBackground(Graphics2D g,
                               Canvas ctx) {
    for (Iterator iterator = scene.strokeIterator();
          iterator.hasNext();) {
      PointInfo next = (PointInfo) iterator.next();
      // The cast makes the compiler pick the Graphics overload, so paintBackground reaches the
      // first hook and paintForeground the Graphics2D one.
      paintLayer((Graphics) g, ctx, next);
    }
  }
  
  public final void paintForeground(Graphics2D g,
                                 Canvas ctx) {
    for (Iterator iterator = scene.strokeIterator();
          iterator.hasNext();) {
      paintLayer(g, ctx, (PointInfo) iterator.next());
    }
  }
  
  public void paintLayer(Graphics g,
                         Canvas ctx,
                               PointInfo point) {}
  
  public void paintLayer(Graphics2D g,
                          Canvas ctx,
                                PointInfo point) {}

}
