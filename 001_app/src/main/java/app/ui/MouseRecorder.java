/*
 * A mouse listener that records each press, release, click and drag as a MouseRecord handed to
 * UndoManager2, then passes the event on to the normal dispatch. Moves are recorded only when
 * captureMoves is set. getInstance keeps one recorder per Dispatcher in a static map.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

public class MouseRecorder extends MouseKeyboardListener {    
    public ArrayList moves = new ArrayList();
    /**
     * Read from preferences once, when the instance is made, and false by default. Because it is a
     * public field, it can be changed afterwards.
     */
    public boolean captureMoves =
        Preferences.getBoolean("cinderella.capture.moves", false);
    private static HashMap instances = new HashMap();
    
    public MouseRecorder(Dispatcher dispatcher)
    {
        super(dispatcher);
    }

    public void dispatchPress(Tool t, MouseEvent e, Canvas c) {
        record("pressed", t, c, e);
        super.dispatchPress(t, e, c);
    }

    public void dispatchRelease(Tool t, MouseEvent e, Canvas c) {
        record("released", t, c, e);
        super.dispatchRelease(t, e, c);
    }

    public void dispatchClick(Tool t, MouseEvent e, Canvas c) {
        record("clicked", t, c, e);
        super.dispatchClick(t, e, c);
    }
    
    public void dispatchDrag(Tool t, MouseEvent e, Canvas c) {
        record("dragged", t, c, e);
        super.dispatchDrag(t, e, c);
    }

    public void dispatchMove(Tool t, MouseEvent e, Canvas c) {
        // With captureMoves off, moves still reach the superclass; they are only left out of the
        // record.
        if (captureMoves) {
            record("moved", t, c, e);
        }
        super.dispatchMove(t, e, c);
    }

    private void record(String action, Tool t, Canvas c, MouseEvent e) {
        // The record carries the inherited lastPoint as it stands when record is called, which is
        // before the superclass has handled the event.
        UndoManager2.add(new MouseRecord(dispatcher,
                                        action, t, lastPoint, c, e));
    }
    
    public static MouseKeyboardListener getInstance(Dispatcher dispatcher)
    {
        // The cast holds because only this method puts entries in the map, and it puts only
        // MouseRecorders there.
        MouseRecorder result = (MouseRecorder) instances.get(dispatcher);
        if (result == null) {
            result = new MouseRecorder(dispatcher);
            instances.put(dispatcher, result);
        }
        return result;
    }

}
