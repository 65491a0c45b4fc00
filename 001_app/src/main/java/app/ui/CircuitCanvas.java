/*
 * Holds a circuit editor's model in shared vectors and paints it: component groups, placed parts
 * (wires, also reachable as attachments and parts), links between nodes, and the nodes at link
 * ends (elements). createGroups builds six groups once and appends their parts to wires, and reset
 * clears everything and rebuilds them. Edits go through connect, removeMarked and rebuildElements,
 * and linkPorts spreads owners along the links and counts the links at each node. A background
 * thread started by restart repaints while any part is enabled and connectable. paint draws the
 * vectors back to front, and findAt searches them front to back.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.hardware.GeoExport;
import de.telnetec.hardware.Link;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JComponent;

public class CircuitCanvas extends JComponent implements Runnable {

	/**
	 * Returning true lets the component take focus, so key events reach inputHandler.
	 */
	public boolean isRequestFocusEnabled() {
		return true;
	}

	public CircuitCanvas(Dispatcher dispatcher) {
		super();
		this.dispatcher = dispatcher;
		// One handler takes mouse, motion and key events; it comes from a field initializer, which
		// runs before this constructor body.
		this.addMouseListener(inputHandler);
		this.addMouseMotionListener(inputHandler);
		this.addKeyListener(inputHandler);
		// restart asks animator whether it is alive, so a Thread must exist first; this unstarted
		// one is never alive, and restart replaces it with a started thread.
		animator = new Thread(this);
		restart();
	}

	private InputHandler inputHandler = new InputHandler(this);
	private boolean initialized = false;
	public Vector groups = new Vector();
	public Vector wires = new Vector();
	/** the names Hardware and Part give wires */
	public Vector attachments = wires, parts = wires;
	public Vector links = new Vector();
	public Vector elements = new Vector();
	public ComponentGroup activeGroup = null;
	public ComponentGroup geometryGroup = null;
	public int frame;
	public boolean dirty = false;
	public Font normalFont = new Font("sansserif", Font.PLAIN, 10);
	public Font boldFont = new Font("sansserif", Font.BOLD, 10);

	/**
	 * Clears the model and the selection state, then clears initialized so that createGroups
	 * really rebuilds the six groups and their parts.
	 */
	public void reset() {
		this.groups.removeAllElements();
		this.wires.removeAllElements();
		this.elements.removeAllElements();
		this.links.removeAllElements();
		this.activeGroup = null;
		this.geometryGroup = null;
		this.lastPort = null;
		this.lastLink = null;
		this.selection = null;
		initialized = false;
		createGroups();
	}

	public void createGroups() {
		// paint calls this on every repaint, so the flag keeps the groups from being built twice.
		if (initialized)
			return;
		initialized = true;
		ComponentGroup g;
		String[] names;
		g = new ComponentGroup();
		names = new String[] { "And", "Nand", "Or", "Nor", "Xor", "Not", };
		// Each build returns that group's parts, which are appended to wires; the final argument
		// counts the groups 0 to 5 in creation order.
		addWires(g.build(this, dispatcher, names, "Gates", 0));
		groups.addElement(g);
		activeGroup = g;
		g = new ComponentGroup();
		names = new String[] { "And3", "Nand3", "Or3", "Nor3", };
		addWires(g.build(this, dispatcher, names, "Gates3", 1));
		groups.addElement(g);
		g = new ComponentGroup();
		names = new String[] { "TFF", "DFF", "JKFF", "DRFF", "RSFF", "Clock", };
		addWires(g.build(this, dispatcher, names, "Flip-Flops", 2));
		groups.addElement(g);
		g = new ComponentGroup();
		names = new String[] { "Lamp", "GeoExport", "Switch", "Pulse", "Counter",
				"Oszi" };
		addWires(g.build(this, dispatcher, names, "IO", 3));
		groups.addElement(g);
		g = new ComponentGroup();
		names = new String[] { "HA", "VA", "Delay", "Multiplexer", };
		addWires(g.build(this, dispatcher, names, "Circuits", 4));
		groups.addElement(g);
		g = new ComponentGroup();
		names = new String[] {};
		addWires(g.build(this, dispatcher, names, "Geometry", 5));
		groups.addElement(g);
		// geometryGroup keeps a handle to the last group, which starts with no names.
		geometryGroup = g;
		// Only the first group is active at start; setActiveGroup later switches it.
		activeGroup.activate();
		// Building the groups does not count as an edit.
		changed = false;
	}

	public boolean changed = false;

	public boolean isChanged() {
		return changed;
	}

	public int savedLinkCount;

	/**
	 * truncateLinks later pops every link added after this count.
	 */
	public void saveLinkCount() {
		savedLinkCount = links.size();
	}

	public void refreshLinks() {
		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.from.resetIndex();
			link.to.resetIndex();
		}

	}

	/**
	 * Every link end is reset before any index is assigned, so a node shared by two links is not
	 * reset after it has an index; save calls this first.
	 */
	public void refreshAll() {
		refreshLinks();
		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.from.assignIndex();
			link.to.assignIndex();
		}
	}

	/**
	 * Removes links newest first, along with each link's to node from elements; with 5 saved and 7
	 * present, the last two go.
	 */
	public void truncateLinks() {
		while (links.size() > savedLinkCount) {
			Link link = (Link) links.lastElement();
			elements.remove(link.to);
			links.remove(link);
		}
	}

	/**
	 * Repeats passes over the links until one pass changes nothing. An owner on one end is copied
	 * to the empty end and becomes the link's value, so an owner reaches every node joined through
	 * a chain; a chain of n links may need several passes when it is listed out of order. A link
	 * with owners on both ends but no value takes the to end's owner. Afterwards each node's hit
	 * count equals the number of link ends touching it, so a node shared by two links gets 2.
	 */
	public void linkPorts() {

		// spread values along the links until nothing changes any more
		boolean start = true;
		while (start) {
			start = false;

			for (int i = 0; i < links.size(); i++) {
				Link link = (Link) links.elementAt(i);
				if (link.from.getOwner() != null && link.to.getOwner() == null) {
					link.to.setOwner(link.from.getOwner());
					link.setValue(link.from.getOwner());
					start = true;
				}
				if (link.to.getOwner() != null && link.from.getOwner() == null) {
					link.from.setOwner(link.to.getOwner());
					link.setValue(link.to.getOwner());
					start = true;
				}
				if (link.to.getOwner() != null && link.from.getOwner() != null
						&& link.getValue() == null)
					link.setValue(link.to.getOwner());
			}

		}

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.from.setHitCount(0);
			link.to.setHitCount(0);
		}

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.from.incrementHits();
			link.to.incrementHits();
		}

	}

	public int snapToGridX(int x) {
		// Rounds to the nearest multiple of 15, since 15 / 2 is 7 in integer math: 22 + 7 = 29
		// gives 15, and 23 + 7 = 30 gives 30.
		int nx = x + 15 / 2;
		return nx - nx % 15;
	}

	public int snapToGridY(int y) {
		// Same rounding as snapToGridX, on the vertical axis.
		int nx = y + 15 / 2;
		return nx - nx % 15;
	}

	public void addWires(Vector w) {
		for (int i = 0; i < w.size(); i++) {
			Part part = (Part) w.elementAt(i);
			wires.addElement(part);
		}
	}

	public void drawGrid(Graphics g) {
		g.setColor(Color.white);
		// One-pixel dots every 15 pixels, the spacing the snap methods use.
		for (int x = 0; x < getWidth(); x += 15) {
			for (int y = 0; y < getHeight(); y += 15) {
				g.drawLine(x, y, x, y);
			}
		}
	}

	/**
	 * Needs a current activeGroup, which createGroups sets; calling this first throws
	 * NullPointerException.
	 */
	public void setActiveGroup(ComponentGroup activeGroup) {
		this.activeGroup.deactivate();

		this.activeGroup = activeGroup;

		this.activeGroup.activate();
	}

	public Part selection = null;

	/**
	 * Draws back to front: background, grid, all groups, then the active group again on top,
	 * parts, links, link overlays and nodes, with pins last so they sit above the links.
	 */
	public void paint(Graphics g1) {
		Graphics2D g = (Graphics2D) g1;
		g.setFont(normalFont);
		g.setColor(theme.getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// Builds the groups on the first paint, so painting does not need an earlier createGroups
		// call.
		createGroups();

		// draw grid
		drawGrid(g);

		// draw groups
		for (int i = 0; i < groups.size(); i++) {
			ComponentGroup g0 = (ComponentGroup) groups.elementAt(i);
			g0.draw(g);
		}

		activeGroup.draw(g);

		// draw components
		for (int i = 0; i < wires.size(); i++) {
			Part w = (Part) wires.elementAt(i);
			w.paint(g, this);
		}

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.draw(g);
		}

		for (int i = 0; i < links.size(); i++) {
			Link link = (Link) links.elementAt(i);
			link.drawOverlay(g);
		}

		for (int i = 0; i < elements.size(); i++) {
			Node node = (Node) elements.elementAt(i);
			node.draw(g);
		}

		for (int i = 0; i < wires.size(); i++) {
			Part w = (Part) wires.elementAt(i);
			w.paintPins(g, this);
		}

	}

	/**
	 * Tests groups, then part pins, then nodes, then links, scanning each vector from last to
	 * first so the item added last wins, and returns the first non-null hit.
	 */
	public Object findAt(int x, int y) {
		Object result = null;
		for (int i = groups.size() - 1; i >= 0; i--) {
			ComponentGroup g = (ComponentGroup) groups.elementAt(i);
			result = g.findAt(x, y);
			if (result != null)
				return result;
		}
		for (int i = wires.size() - 1; i >= 0; i--) {
			Part g = (Part) wires.elementAt(i);
			result = g.findPinAt(x, y);
			if (result != null)
				return result;
		}
		for (int i = elements.size() - 1; i >= 0; i--) {
			Node element = (Node) elements.elementAt(i);
			result = element.hitTest(x, y);
			if (result != null)
				return result;
		}
		for (int i = links.size() - 1; i >= 0; i--) {
			Link element = (Link) links.elementAt(i);
			result = element.findAt(x, y);
			if (result != null)
				return result;
		}
		return null;
	}

	private boolean animating = false;

	/**
	 * Clears animating and polls every 10 ms until the old run loop ends, then sets animating,
	 * calls onAnimationStart and starts a new thread, since a Thread can be started only once.
	 */
	public void restart() {
		frame = 0;
		while (animator.isAlive()) {
			animating = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		if (!animator.isAlive()) {
			animating = true;
			onAnimationStart();
			animator = new Thread(this);
			animator.start();
		}
	}

	/**
	 * Empty hook that runs just before each new animation thread starts.
	 */
	public void onAnimationStart() {
	}

	private Thread animator;
	public boolean needsRepaint = false;
	private Dispatcher dispatcher;

	/**
	 * Each tick bumps frame, then sleeps the elapsed time minus 150 ms, clamped to 10 to 150: a 5
	 * ms tick sleeps 10 ms and a 200 ms tick sleeps 50 ms. An interrupt ends the thread.
	 */
	public void run() {
		while (animating) {
			frame++;
			long start = System.currentTimeMillis();
			repaintIfChanged();
			try {
				Thread.sleep(Math.min(150,
						Math.max(10, System.currentTimeMillis() - (start + 150))));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Scans wires while holding its lock and queues a repaint when any non-null part is enabled
	 * and connectable.
	 */
	private void repaintIfChanged() {
		boolean needsRepaint = false;
		synchronized (wires) {
			for (int i = 0; i < wires.size(); i++) {
				Part w = (Part) wires.elementAt(i);
				if (w != null)
					needsRepaint |= !w.isDisabled() && w.isConnectable();
			}
		}
		if (needsRepaint)
			this.repaint();
	}

	public Node lastPort;
	public Link lastLink = null;

	/**
	 * Records the new link and its to node as lastLink and lastPort. When p1 already has an owner,
	 * the link takes it as its value and p2 inherits it at once, without waiting for linkPorts.
	 */
	public void connect(Node p1, Node p2) {
		lastPort = p2;
		lastLink = new Link();
		lastLink.from = p1;
		lastLink.to = p2;
		links.addElement(lastLink);
		if (p1.getOwner() != null) {
			lastLink.setValue(p1.getOwner());
			p2.setOwner(p1.getOwner());
		}
	}

	public void clearSelection() {
		for (int i = 0; i < wires.size(); i++)
			((Part) wires.elementAt(i)).setSelected(false);
		for (int i = 0; i < links.size(); i++)
			((Link) links.elementAt(i)).setSelected(false);
		for (int i = 0; i < elements.size(); i++)
			((Node) elements.elementAt(i)).setSelected(false);
	}

	/**
	 * Shared result of collectConnected, cleared on every call, so a returned Vector changes on
	 * the next call.
	 */
	public Vector path = new Vector();

	/**
	 * Returns the first link in list order, other than link, that touches element, or null if
	 * there is none.
	 */
	private Link findOtherLink(Link link, Node element) {
		for (int i = 0; i < links.size(); i++) {
			Link l0 = (Link) links.elementAt(i);
			if (l0 != link && (l0.from == element || l0.to == element))
				return l0;
		}
		return null;
	}

	/**
	 * Walks outward from each end of link, following the other link at each node, until it reaches
	 * a node whose isHit is true. The result lists link first, then the links on the from side,
	 * then those on the to side.
	 */
	public Vector collectConnected(Link link) {
		Node from = link.from;
		Node to = link.to;
		path.removeAllElements();
		path.addElement(link);

		Link cur = link;

		while (!from.isHit()) {
			cur = findOtherLink(cur, from);
			if (cur != null) {
				path.addElement(cur);
				if (cur.from == from)
					from = cur.to;
				else if (cur.to == from)
					from = cur.from;
			}
		}

		cur = link;

		while (!to.isHit()) {
			cur = findOtherLink(cur, to);
			if (cur != null) {
				path.addElement(cur);
				if (cur.from == to)
					to = cur.to;
				else if (cur.to == to)
					to = cur.from;
			}
		}

		return path;
	}

	public void updateConnected(Link link) {
		Vector path = collectConnected(link);
		for (int i = 0; i < path.size(); i++)
			((Link) path.elementAt(i)).refresh();
	}

	/**
	 * The index steps back after each removal so the element shifted into slot i is checked as
	 * well; only part removals set changed.
	 */
	public void removeMarked() {
		for (int i = 0; i < wires.size(); i++) {
			Part part = (Part) wires.elementAt(i);
			if (part.isSelected()) {
				wires.remove(part);
				i--;
				changed = true;
			}
		}
		for (int i = 0; i < links.size(); i++) {
			Link l = (Link) links.elementAt(i);
			if (l.isMarkedForRemoval()) {
				links.remove(l);
				i--;
			}
		}
		rebuildElements();
	}

	/**
	 * Refreshes every part's pins, then rebuilds elements from the link ends, adding each node
	 * that is not a Marker once. It clears link markers and end owners so linkPorts can spread
	 * owners from scratch.
	 */
	public void rebuildElements() {
		for (int i = 0; i < wires.size(); i++) {
			Part part = (Part) wires.elementAt(i);
			part.refreshPins();
		}

		elements.removeAllElements();
		for (int i = 0; i < links.size(); i++) {
			Link l = (Link) links.elementAt(i);
			l.setMarker(null);
			l.from.setOwner(null);
			l.to.setOwner(null);
			if (!elements.contains(l.from)
					&& !(l.from instanceof Marker))
				elements.addElement(l.from);
			if (!elements.contains(l.to)
					&& !(l.to instanceof Marker))
				elements.addElement(l.to);
		}
		linkPorts();
	}

	public void exportSelection() {
		// Only a GeoExport selection is exported; any other selection does nothing.
		if (selection instanceof GeoExport) {
			exportGeometry(selection);
		}

	}

	private void exportGeometry(Part selection) {
		// Runs the Exporter steps in order (prepare, resolve, build, finish), then adds and
		// selects its output in the dispatcher and ties the GeoExport to the dispatcher and the
		// exporter.
		Exporter exp = new Exporter();
		exp.setPart(selection);
		exp.setInput(new ConstructionInput());
		exp.prepare();
		exp.resolve();
		exp.build();
		exp.finish();
		PGElement[] res = exp.getOutput();
		for (int i = 0; i < res.length; i++) {
			dispatcher.addElement(res[i]);
		}
		dispatcher.construction.selectArray(res);
		((GeoExport) selection).dispatcher = dispatcher;
		((GeoExport) selection).connector = exp;
		dispatcher.undoManager.addAction((Selection2) null);
		Dispatcher.updater.update(dispatcher);
	}

	public void save(PrintWriter printer) {
		// Indices are assigned first; then every part's script is written, followed by every link,
		// so parts always come before links in the output.
		refreshAll();

		for (int i = 0; i < wires.size(); i++) {
			((Part) wires.elementAt(i)).exportScript(printer);
		}
		for (int i = 0; i < links.size(); i++) {
			((Link) links.elementAt(i)).save(printer);
		}

	}

	/** save, under the name FileOps gives it */
	public void write(PrintWriter printer) {
		save(printer);
	}

	public Vector backupGroups = new Vector();
	public Vector backupWires = new Vector();
	public Vector backupLinks = new Vector();
	public Vector backupElements = new Vector();
	/**
	 * paint reads its background color from theme, so theme must be set before the first paint.
	 */
	public Theme theme;

}
