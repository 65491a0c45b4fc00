/*
 * Turns mouse events into strokes for a scribble tool. A press binds the tool to the canvas under
 * the pointer and sets the stroke origin to that canvas's coordinate origin. Press, drag and
 * release each append a timestamped point and then reselect the dominant item, and release also
 * schedules a repaint. Drag points are therefore recorded against the canvas and origin that the
 * last press set.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class MouseHandler implements MouseTool {

    private AbstractScribbleMode tool;

    public MouseHandler(AbstractScribbleMode tool) {
        this.tool = tool;
    }

    /* the MouseTool names: this tool accepts every press and records it as a stroke */
    public boolean accepts(MouseEvent e, Vec pos, Canvas over) {
        return onMouseClicked(e, pos, over);
    }

    public void mousePressed(MouseEvent e, Vec pos, Canvas over, Dispatcher disp) {
        onMousePressed(e, pos, over, disp);
    }

    public void mouseDragged(MouseEvent e, Vec pos, Canvas over) {
        onMouseDragged(e, pos, over);
    }

    public void mouseReleased(MouseEvent e, Vec pos, Canvas over) {
        onMouseReleased(e, pos, over);
    }

    public void onMousePressed(MouseEvent e, Vec pos,
                               Canvas over,
                               Dispatcher disp) {
        tool.setCanvas(over);
        // The canvas's persistence is cast to CoordinateSystem, so the canvas must use one.
        tool.getCanvasContext().setOrigin(new PointReceiver(((CoordinateSystem) over.persistence).origin.x, ((CoordinateSystem) over.persistence).origin.y));
        recordPoint(e.getWhen(), e.getX(), e.getY());
    }

    public void onMouseDragged(MouseEvent e, Vec pos, Canvas over) {
        recordPoint(e.getWhen(), e.getX(), e.getY());
    }

    public void onMouseReleased(MouseEvent e, Vec pos, Canvas over) {
        recordPoint(e.getWhen(), e.getX(), e.getY());
        tool.scheduleRepaint();
    }

    private void recordPoint(long when, int x, int y) {
        // Points use the raw pixel coordinates and time of the event, not pos.
        StrokePtCache one = StrokePtCache.obtain(x, y, when);
        tool.getCanvasContext().addPoint(one);
        tool.selectDominantItem();
    }

    public boolean onMouseClicked(MouseEvent e, Vec pos, Canvas over) {
    	return true;
    }
}
