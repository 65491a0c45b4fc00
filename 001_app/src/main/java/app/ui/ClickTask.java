package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

/**
 * The task that runs a click of the text view in the current mode: the pooled mouse task.
 */
public class ClickTask {

    /**
     * Each click gets its task from PooledMouseTool; this method only forwards its arguments.
     */
    public static Task create(Tool tool, MouseEvent e, Vec pos, Canvas canvas) {
        return PooledMouseTool.create(tool, e, pos, canvas);
    }
}
