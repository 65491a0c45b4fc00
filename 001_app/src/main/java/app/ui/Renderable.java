/*
 * Contract for drawable entities: each takes a stroke recorder, reports depth, label and count,
 * draws into a given rectangle, and is attached to a dispatcher and canvas.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Graphics2D;

public interface Renderable extends Entity {
   void setContext(StrokeRecorder recorder);

   int getDepth();

   void drawShape(Graphics2D g, int x, int y, int width, int height);

   void attach(Dispatcher dispatcher, Canvas canvas);

   Labeled[] getChildren2();

   String getLabel();

   void init(Dispatcher dispatcher);

   int getCount();
}
