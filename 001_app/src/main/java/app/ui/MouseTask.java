package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

/**
 * A pooled mouse task under the names PooledMouseTool uses: init is start, canvas the target,
 * and run does applyEffect.
 */
public abstract class MouseTask extends MouseActionBase {
    public Canvas canvas;

    public void init(Tool tool, MouseEvent event, Vec position, Canvas canvas) {
        // start runs before canvas is set, so during start this.canvas still holds the earlier
        // value.
        start(tool, event, position, canvas);
        this.canvas = canvas;
    }

    public abstract void applyEffect();

    public void run() {
        applyEffect();
    }
}
