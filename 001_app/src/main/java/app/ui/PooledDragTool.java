/*
 * A mouse-press task kept in a shared pool. obtain takes an instance from the pool, whose provider
 * creates new ones, and starts it with the tool, event, position and canvas. run gives the canvas
 * overlay the first chance at the press and forwards it to the tool only when the overlay returns
 * false. release returns the instance to the pool, so callers must not use it afterwards.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.event.MouseEvent;

public class PooledDragTool extends MouseActionBase {
    
    private static ObjectPool2 pool = new ObjectPool2(new HandleProvider() {
                public Task getHandle() {
                    return new PooledDragTool();
                }
            });
    
    private PooledDragTool() {
        super();
        
    }
    
    public static Task obtain(Tool tool, MouseEvent event, Vec position,
            Canvas target) {
        PooledDragTool r = (PooledDragTool) pool.acquire();
        r.start(tool, event, position, target);
        return r;
    }
    
    public void release() {
        pool.release(this);
    }
    
    public void run() {
        if (!target.overlayMousePressed(event)) {
            super.tool.onMousePressed(event, position, target);
        }
    }
}
