package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * A mouse tool of the scribble mode. The first tool that accepts a press gets the press and the
 * drags and release that follow it.
 */
public interface MouseTool {

    /**
     * This is asked before mousePressed. A tool that returns false gets none of the events of that
     * press.
     */
    boolean accepts(MouseEvent e, Vec pos, Canvas canvas);

    void mousePressed(MouseEvent e, Vec pos, Canvas canvas, Dispatcher dispatcher);

    void mouseDragged(MouseEvent e, Vec pos, Canvas canvas);

    void mouseReleased(MouseEvent e, Vec pos, Canvas canvas);
}
