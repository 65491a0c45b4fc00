package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class MouseHandler implements MouseTool {

    private AbstractScribbleMode tool;

    public MouseHandler(AbstractScribbleMode tool) {
        this.tool = tool;
    }

    /**
     * Binds the tool to the element under the cursor and copies the view origin before the first
     * point is recorded.
     */
    public void onMousePressed(MouseEvent e, Vec pos,
                               Canvas over,
                               Dispatcher disp) {
        tool.setCanvas(over);
        tool.getCanvasContext().setOrigin(disp.editor.view.getTransform().getOrigin());
        recordPoint(e.getWhen(), e.getX(), e.getY());
    }

    public void onMouseDragged(MouseEvent e, Vec pos, Canvas over) {
        recordPoint(e.getWhen(), e.getX(), e.getY());
    }

    /**
     * The final point is recorded before the repaint is scheduled.
     */
    public void onMouseReleased(MouseEvent e, Vec pos, Canvas over) {
        recordPoint(e.getWhen(), e.getX(), e.getY());
        tool.scheduleRepaint();
    }

    /**
     * Press, drag and release each add a timestamped point and then reselect the dominant item.
     */
    private void recordPoint(long when, int x, int y) {
        StrokePtCache one = StrokePtCache.obtain(x, y, when);
        tool.getCanvasContext().addPoint(one);
        tool.selectDominantItem();
    }

    /**
     * Clicks are reported as handled without recording a point.
     */
    public boolean onMouseClicked(MouseEvent e, Vec pos, Canvas over) {
    	return true;
    }
}
