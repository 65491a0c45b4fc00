/*
 * A task base that stores the tool, mouse event, position and target canvas of a mouse action
 * through start before the action runs.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public abstract class MouseActionBase extends Task {
    public Tool tool;
    public MouseEvent event;
    public Vec position;
    public Canvas target;

    {
        // Gives each instance its own vector for start to write into, so position is never null.
        this.position = new Vec();
    }

    public void start(Tool tool, MouseEvent event, Vec position, Canvas target) {
        this.tool = tool;
        this.event = event;
        this.position.set(position);
        this.target = target;
    }
}
