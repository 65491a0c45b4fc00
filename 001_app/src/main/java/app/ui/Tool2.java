/*
 * Base for tools acting on dockable elements: subclasses must supply handleMouse and execute,
 * while onPick and onDrag do nothing, accepts takes every element and createOverlay returns null.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.math.Vec;

public abstract class Tool2 {

	public abstract boolean handleMouse(AbstractDockablePG p, DockableElement active, int mode, int pos, Vec coords,
			Construction construction, Canvas context);

	public abstract void execute(DockableElement active);

	public void onPick(AbstractDockablePG p) {
	}

	public boolean accepts(AbstractDockablePG p) {
		return true;
	}
	
	public Hinter createOverlay(Canvas context) {
		return null;
	}
	
	public void onDrag(AbstractDockablePG p, DockableElement active, int pos, int mode, Vec coords, Construction construction, Canvas context) {
		
	}

}
