/*
 * Drags a dockable element to redock it, highlights the element it is docked to, and records the
 * gesture for undo. The press stores a StatefulCondition on the Move tool through setTool. Each
 * drag docks the element at the mouse plus Move's grab offset and moves the highlight. The release
 * removes the highlight and hands the stored condition to the undo manager, so a press must come
 * first.
 */
package de.telnetec.modes;

import app.ui.UndoOwner;
import app.ui.DockablePGState;
import app.ui.Canvas;
import app.ui.StatefulCondition;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class RedockHandler implements MoveHandler {

	/**
	 * Element currently highlighted as the dock target; it is replaced after every dock call.
	 */
	private PGElement dockedElement;
	private final Move move;

	public RedockHandler(Move move) {
		this.move = move;
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void mousePressed(MouseEvent e, Vec w, Canvas context) {
		final PGElement element = Move.getSelectedElement(move);
		// Passed into the condition; when performed it notifies the element's algorithm, queues
		// the dispatcher and reports success.
		UndoOwner callback = new UndoOwner() {

			public boolean perform() {
				element.algorithm.notifyChanged();
				Dispatcher.updater.queue(Move.access$10002(move));
				return true;
			}
		};
		// The condition is built on press, before the first dock call, with the element given for
		// both element arguments and the label "Redock".
		Move.setTool(
				move,
				new StatefulCondition(
						callback,
						new DockablePGState(
								(AbstractDockablePG) Move.getSelectedElement(move)),
						Move.getSelectedElement(move), Move.getSelectedElement(move),
						"Redock"));
		dockedElement = ((AbstractDockablePG) Move.getSelectedElement(move)).dockedTo;
		if (dockedElement != null) {
			dockedElement.setHighlighted(true);
		}
		Move.getSelectedElement(move).algorithm.prepareRender();
		Move.getSelectedElement(move).algorithm.notifyChanged();
		Dispatcher.updater.queue(Move.access$10102(move));
	}

	public void mouseDragged(MouseEvent e, Vec w, Canvas context) {
		// Docks at the mouse position shifted by Move's grab offsets, against the hit expression
		// and the construction.
		context.dock((AbstractDockablePG) Move.getSelectedElement(move),
				Move.getHit(move), e.getX() + Move.access$7102(move), e
						.getY()
						+ Move.access$7202(move), w,
				Move.access$10202(move).construction);
		// The old target loses its highlight before the new dockedTo is read, so at most one
		// target stays lit.
		if (dockedElement != null)
			dockedElement.setHighlighted(false);
		dockedElement = ((AbstractDockablePG) Move.getSelectedElement(move)).dockedTo;
		if (dockedElement != null)
			dockedElement.setHighlighted(true);

		Move.getSelectedElement(move).algorithm.prepareRender();
		Move.getSelectedElement(move).algorithm.notifyChanged();
		Dispatcher.updater.queue(Move.access$10302(move));
	}

	public void mouseReleased(MouseEvent e, Vec w, Canvas context) {
		if (dockedElement != null) {
			dockedElement.setHighlighted(false);
		}

		Move.getSelectedElement(move).algorithm.prepareRender();
		Move.getSelectedElement(move).algorithm.notifyChanged();
		// Hands the condition stored on press to the undo manager as one action.
		Move.access$10402(move).undoManager.addAction(Move.getTool(move));

		Dispatcher.updater.queue(Move.access$10502(move));
	}

	public static Move access$000(RedockHandler handler) {
		return handler.move;
	}
}
