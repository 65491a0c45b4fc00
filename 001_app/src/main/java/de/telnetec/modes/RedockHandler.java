package de.telnetec.modes;

import app.ui.Callback;
import app.ui.DockTarget;
import app.ui.Canvas;
import app.ui.RedockSelection;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class RedockHandler implements MoveHandler {

	private PGElement dockedElement;
	private final Move move;

	public RedockHandler(Move move) {
		this.move = move;
	}

	public void onKeyPressed(KeyEvent e) {
	}

	public void onKeyTyped(KeyEvent e) {
	}

	public void onKeyReleased(KeyEvent e) {
	}

	/**
	 * This runs after Move has set the selected element, which is expected to be a dockable. The
	 * callback locks the element and queues an update when the redock selection invokes it.
	 */
	public void onMousePressed(MouseEvent e, Vec w, Canvas context) {
		final PGElement element = Move.access$001(move);
		Callback callback = new Callback() {

			public boolean execute() {
				element.content.lock();
				Dispatcher.jobQueue.enqueue(Move.access$10002(move));
				return true;
			}
		};
		// The redock selection is stored in Move's tool field. The release handler later reads it
		// back to finish the dock.
		Move.access$6502(
				move,
				new RedockSelection(
						callback,
						new DockTarget(
								(AbstractDockablePG) Move.access$001(move)),
						Move.access$001(move), Move.access$001(move),
						"Redock"));
		// The current dock partner is highlighted so the user can see where the element is
		// attached.
		dockedElement = ((AbstractDockablePG) Move.access$001(move)).dockedTo;
		if (dockedElement != null) {
			dockedElement.setHighlighted(true);
		}
		Move.access$001(move).content.update();
		Move.access$001(move).content.lock();
		Dispatcher.jobQueue.enqueue(Move.access$10102(move));
	}

	public void onMouseDragged(MouseEvent e, Vec w, Canvas context) {
		// The pointer plus Move's grab offset is used as the dock position, so the element follows
		// the same offset as Move's own view movement.
		context.dock((AbstractDockablePG) Move.access$001(move),
				Move.access$6802(move), e.getX() + Move.access$7102(move), e
						.getY()
						+ Move.access$7202(move), w,
				Move.access$10202(move).selection);
		// The old partner's highlight is removed before the partner is read again, because the
		// dock call may have changed it.
		if (dockedElement != null)
			dockedElement.setHighlighted(false);
		dockedElement = ((AbstractDockablePG) Move.access$001(move)).dockedTo;
		if (dockedElement != null)
			dockedElement.setHighlighted(true);

		Move.access$001(move).content.update();
		Move.access$001(move).content.lock();
		Dispatcher.jobQueue.enqueue(Move.access$10302(move));
	}

	public void onMouseReleased(MouseEvent e, Vec w, Canvas context) {
		if (dockedElement != null) {
			dockedElement.setHighlighted(false);
		}

		// The element is updated and locked before docking commits through the stored selection.
		Move.access$001(move).content.update();
		Move.access$001(move).content.lock();
		Move.access$10402(move).dockedTo.dock(Move.access$6702(move));

		Dispatcher.jobQueue.enqueue(Move.access$10502(move));
	}

	public static Move access$000(RedockHandler handler) {
		return handler.move;
	}
}
