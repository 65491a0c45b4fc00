/*
 * Keeps a column of dockable elements at the canvas's right edge for each dispatcher, in slots 38
 * pixels high that start at y = 8. handleMouse inserts a dropped element at the slot under the
 * pointer, onPick removes one, and execute positions an element by its slot index. The overlay
 * draws the slot grid only once dirty is set.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Vector;

public class TableGridLayer extends Tool2 {

	private TableGridLayer() {
	}

	/**
	 * One layer per dispatcher, created on first request and kept in the static map until release
	 * removes it.
	 */
	public static TableGridLayer getInstance(Dispatcher d) {
		TableGridLayer gl = (TableGridLayer) instances.get(d);
		if (gl == null) {
			gl = new TableGridLayer();
			instances.put(d, gl);
		}
		return gl;
	}

	private Vector items = new Vector();
	private boolean dirty = false;

	public void reset() {
		items = new Vector();
	}

	public boolean handleMouse(AbstractDockablePG e,
			DockableElement origin, int x, int y, Vec hw, Construction mv,
			Canvas mw) {

		if (y < 0)
			return false;

		// Only drops within 66 pixels of the right edge count.
		if (x < (mw.getWidth() - 50 - 16)) {
			return false;
		}

		// Accepts y up to one slot past the last item, so a drop can append; with 2 items, y below
		// 122 is accepted.
		if (y >= ((items.size() + 1) * 38 + 8)) {
			return false;
		}

		dirty = true;
		// y = 50 gives slot 1; y from 0 to 7 also gives slot 0, because integer division truncates
		// toward zero.
		int pos = (y - 8) / 38;
		items.insertElementAt(e, pos);
		// Elements after the insert point move down one slot, so their layouts are refreshed.
		for (int i = pos + 1; i < items.size(); i++) {
			AbstractDockablePG el = (AbstractDockablePG) items.elementAt(i);
			el.layout.updateLayout();
		}
		return true;
	}

	public void execute(final DockableElement self) {
		// Places the element at x = width-58 and y = index*38+8, so index 0 sits at y = 8. An
		// element not in items gets y = -30.
		self.position.set(self.canvas.getWidth() - 50
				- 8, (items.indexOf(self.element)
				* 38 + 8));
	}

	public Hinter createOverlay(Canvas mw) {
		return new Hinter() {
			@Override
			public void paintBackground(Graphics2D g, Canvas mw) {
			}

			@Override
			public void paintForeground(Graphics2D g, Canvas mw) {
				if (!TableGridLayer.this.dirty)
					return;

				// The frame spans from 4 pixels above the first slot, with one horizontal line per
				// slot boundary, so n items draw n+1 lines.
				int s = 4;
				int x1 = mw.getWidth() - 50 - s - 8;
				int x2 = mw.getWidth() - s;

				int y1 = s;
				int y2 = TableGridLayer.this.items.size()
						* 38 + s;

				g.setColor(Color.black);
				g.drawLine(x1, y1, x1, y2);
				g.drawLine(x2, y1, x2, y2);
				for (int i = 0; i <= TableGridLayer.this.items
						.size(); i++) {
					int y = y1 + i * 38;
					g.drawLine(x1, y, x2, y);
				}
			}
		};
	}

	public void onPick(AbstractDockablePG d) {
		dirty = true;
		// Layouts from the picked element onward are refreshed before it is removed.
		for (int pos = items.indexOf(d); pos < items.size(); pos++) {
			AbstractDockablePG e = (AbstractDockablePG) items.elementAt(pos);
			e.layout.updateLayout();
		}
		items.remove(d);
	}

	public void addItem(AbstractDockablePG d) {
		items.add(d);
		// A single item does not set dirty, so the grid shows only with two or more items, or
		// after a drop or pick.
		if (items.size() > 1)
			dirty = true;
	}

	private static HashMap instances = new HashMap();

	public static void release(Dispatcher d) {
		instances.remove(d);
	}
}
