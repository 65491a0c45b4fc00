package app.ui;

import de.telnetec.hardware.Link;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse and keys of the circuit editor. A press on a tab shows its palette; on a palette part
 * places a copy of it, which follows the mouse; on a placed part selects and drags it, and on the
 * button of a placed switch or pulse part presses that button; on a pin
 * or junction starts a wire, which the release ends at another pin or junction, or at a new
 * junction. Delete removes the selection, E exports the selected GeoExport into the construction.
 */
public class InputHandler implements MouseListener, MouseMotionListener, KeyListener {

	private CircuitCanvas canvas;
	private Part dragged;
	private int dx, dy;
	private Node wireStart;
	private Element pressed;

	public InputHandler(CircuitCanvas canvas) {
		this.canvas = canvas;
	}

	public void mousePressed(MouseEvent e) {
		canvas.requestFocus();
		int x = e.getX(), y = e.getY();
		Object hit = canvas.findAt(x, y);
		// The selection is cleared on every press, so a press on empty space deselects.
		canvas.clearSelection();
		canvas.selection = null;
		if (hit instanceof ComponentGroup) {
			canvas.setActiveGroup((ComponentGroup) hit);
		} else if (hit instanceof Part) {
			Part part = (Part) hit;
			// A disabled part is a palette entry: a copy is added and becomes the selected,
			// dragged part, and the entry itself stays where it is.
			if (part.isDisabled()) {
				part = part.duplicate();
				canvas.wires.addElement(part);
				canvas.changed = true;
			} else if (part instanceof Element && ((Element) part).contains(x, y)) {
				pressed = (Element) part;
				pressed.press();
			}
			part.setSelected(true);
			canvas.selection = part;
			dragged = part;
			// The grab offset keeps the part from jumping so that its corner sits under the
			// pointer.
			dx = x - part.getXPos();
			dy = y - part.getYPos();
		} else if (hit instanceof Node) {
			wireStart = (Node) hit;
		} else if (hit instanceof Link) {
			((Link) hit).setSelected(true);
		}
		canvas.repaint();
	}

	public void mouseDragged(MouseEvent e) {
		if (dragged != null) {
			// The position is snapped, so the part moves in grid steps.
			dragged.snapToGrid(e.getX() - dx, e.getY() - dy);
			canvas.repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		// The button is released wherever the mouse goes up, so it never stays pressed.
		if (pressed != null) {
			pressed.release();
			pressed = null;
		}
		if (wireStart != null) {
			Object hit = canvas.findAt(e.getX(), e.getY());
			Node end;
			if (hit instanceof Node) {
				end = (Node) hit;
			} else {
				// A release on empty space ends the wire at a new junction on the snapped grid
				// point.
				end = new Node();
				end.setPosition(canvas.snapToGridX(e.getX()), canvas.snapToGridY(e.getY()));
			}
			// A release on the start node makes no wire.
			if (end != wireStart) {
				canvas.connect(wireStart, end);
				// The elements are rebuilt after connect so that they include the new wire.
				canvas.rebuildElements();
				canvas.changed = true;
			}
		}
		// Drag and wire state are reset on every release, whatever was pressed.
		wireStart = null;
		dragged = null;
		canvas.repaint();
	}

	public void keyPressed(KeyEvent e) {
		// Backspace deletes as well as Delete.
		if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			canvas.removeMarked();
			canvas.selection = null;
			canvas.repaint();
		} else if (e.getKeyCode() == KeyEvent.VK_E) {
			canvas.exportSelection();
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}
