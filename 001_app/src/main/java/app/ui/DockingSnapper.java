/*
 * Singleton tool that snaps dockable elements to the canvas edges. handleMouse uses the pointer
 * position to choose a docking code and an offset. execute later turns that code and offset into
 * the element's position, measured from the matching corner. Vertical offsets are rounded to
 * multiples of 20.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.math.Vec;

public class DockingSnapper extends Tool2 {

    /**
     * Private so that the only instance comes from getInstance.
     */
    private DockingSnapper() {
    }

    /*
     * Docks the element to the nearest window edge.
     * Docking codes: 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right.
     */
    public boolean handleMouse(AbstractDockablePG el, DockableElement nc,
                                int x, int y, Vec pos, Construction c, Canvas k) {   

        int h = k.getHeight();
        int w = k.getWidth();

        // Left band. The y offset rounds (y+20) down to a multiple of 20: y=47 gives 60. In the
        // lower half it is measured back from the height rounded down to a multiple of 20: h=500
        // and y=450 give -(500-460) = -40, which execute places at 460.
        if (x < 30) {

            el.dockOffset.setX(10);

            if (y < h / 2) {
                el.setDocking2(2);
                el.dockOffset.setY(((y + 20) / 20) * 20);
            } else {
                el.setDocking2(4);
                el.dockOffset.setY(-((h / 20) * 20
                                                        - ((y + 20) / 20) * 20));
            }
            return true;
        }

        // Right band, within 90 px of the right edge. The negative x offset is added to the canvas
        // width in execute.
        if (x + 90 > w) {
            el.dockOffset.setX(-nc.getKind() - 10);
            if (y < h / 2) {
                el.setDocking2(3);
                el.dockOffset.setY(((y + 20) / 20) * 20);
            } else {
                el.setDocking2(5);
                el.dockOffset.setY(-((h / 20) * 20
                                                    - ((y + 20) / 20) * 20));
            }
            return true;
        }

        // Top band, checked only after both side bands fail. The raw pointer x becomes the offset
        // from the left.
        if (y <= 40) {
            el.dockOffset.setY(((y + 20) / 20) * 20);
            el.setDocking2(2);
            el.dockOffset.setX(x);
            return true;
        }
        // Bottom band, within 50 px of the height. It uses the same negative rounding as the
        // lower-left case.
        if (y + 50 >= h) {
            el.dockOffset.setY(-((h / 20) * 20
                                                    - ((y + 20) / 20) * 20));
            el.setDocking2(4);
            el.dockOffset.setX(x);
            return true;
        }
        // No edge is near, so the docking code and offset are left unchanged.
        return false;
    }

    /**
     * Anchors the position at the corner chosen by the docking code and then adds dockOffset.
     * Heights are rounded down to a multiple of 20 to match handleMouse. Any code other than 2 to
     * 5 leaves the position as it was.
     */
    public void execute(DockableElement nc) {
		AbstractDockablePG el = nc.getDockable();
		switch (el.getDocking()) {
			case 2:
				nc.position.set(0, 0);
				nc.position.addInPlace(el.dockOffset);
				break;
			case 3:
				nc.position.set(
					nc.context.getWidth(),
					0);

				nc.position.addInPlace(el.dockOffset);
				break;
			case 4:
				nc.position.set(
					0,
					((nc.context.getHeight() / 20) * 20));

				nc.position.addInPlace(el.dockOffset);
				break;
			case 5:
				nc.position.set(
					nc.context.getWidth(),
					((nc.context.getHeight() / 20) * 20));


				nc.position.addInPlace(el.dockOffset);
				break;
		}

    }

	private static DockingSnapper instance;
	
	public static DockingSnapper getInstance() {
		// Created lazily on first use, with no synchronization.
		if (instance == null) {
			instance = new DockingSnapper();
		}
		return instance;
	}

}
