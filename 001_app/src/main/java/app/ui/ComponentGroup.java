package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * One tab of the circuit editor's palette: a title at the top and a row of parts below it, shown
 * only while the tab is active. The palette parts are disabled; the editor places copies of them.
 */
public class ComponentGroup {

	public static final int TAB_WIDTH = 75, TAB_HEIGHT = 15, ROW_Y = 30, HIDDEN = -10000;

	public String title;
	public int index;
	public boolean active;
	public Vector parts = new Vector();
	/** the palette position of each part, by index in parts */
	private Vector homes = new Vector();

	/**
	 * Makes the parts named (classes in de.telnetec.hardware) for the palette, hidden until the
	 * tab is activated.
	 */
	public Vector build(CircuitCanvas canvas, Dispatcher dispatcher, String[] names, String title,
			int index) {
		this.title = title;
		this.index = index;
		int x = 15;
		for (int i = 0; i < names.length; i++) {
			try {
				// A name that fails to load or is not a Part is reported and skipped, and the
				// parts after it close the gap.
				Part part = (Part) Class.forName("de.telnetec.hardware." + names[i]).newInstance();
				part.drawBody(dispatcher.theme.getBackground(), x, ROW_Y);
				part.setDisabled(true);
				parts.addElement(part);
				// The home position is read after drawBody has placed the part, so activate can
				// put it back there.
				homes.addElement(new int[] { part.getXPos(), part.getYPos() });
				// Parts are spaced 15 apart: widths 40 and 30 place them at x 15 and 70.
				x += part.getWidth() + 15;
			} catch (Exception e) {
				System.err.println("cannot load hardware " + names[i] + ": " + e);
			}
		}
		// New parts start hidden; parts and homes grow together, so index i refers to the same
		// part in both.
		deactivate();
		return parts;
	}

	public void activate() {
		active = true;
		for (int i = 0; i < parts.size(); i++) {
			int[] home = (int[]) homes.elementAt(i);
			((Part) parts.elementAt(i)).setPos(home[0], home[1]);
		}
	}

	public void deactivate() {
		active = false;
		for (int i = 0; i < parts.size(); i++)
			((Part) parts.elementAt(i)).setPos(HIDDEN, HIDDEN);
	}

	public void draw(Graphics g) {
		// Tabs sit side by side: index 2 starts at x 150.
		int x = index * TAB_WIDTH;
		g.setColor(active ? Color.white : Color.lightGray);
		g.fillRect(x, 0, TAB_WIDTH - 1, TAB_HEIGHT);
		g.setColor(Color.black);
		g.drawRect(x, 0, TAB_WIDTH - 1, TAB_HEIGHT);
		g.drawString(title, x + 4, TAB_HEIGHT - 3);
	}

	/** This group if (x, y) is on its tab. */
	public Object findAt(int x, int y) {
		int x0 = index * TAB_WIDTH;
		// x stops before x0 + TAB_WIDTH and y includes TAB_HEIGHT, matching the extent of the
		// rectangle drawn in draw.
		return x >= x0 && x < x0 + TAB_WIDTH && y >= 0 && y <= TAB_HEIGHT ? this : null;
	}
}
