/*
 * Drags the selected element's label. Press records the label position for undo and moves the hit
 * label to the mouse pixel. Drag keeps it following the pointer, and release stops the hit and
 * files the undo record. Each step refreshes the element's algorithm and notifies the Dispatcher
 * so the view follows.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.UndoOwner;
import app.ui.PGFlatElement;
import app.ui.PointState;
import app.ui.StatefulCondition;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class MoveLabelHandler implements MoveHandler {

	private final Move mode;

	public MoveLabelHandler(Move mode) {
		this.mode = mode;
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	public void mousePressed(MouseEvent event, Vec pos, Canvas canvas) {
		final PGElement sel = Move.getSelectedElement(mode);
		UndoOwner undoAction = new UndoOwner() {
			private final PGElement element = sel;

			// The undo step only refreshes the element and notifies the Dispatcher, then returns
			// true.
			public boolean perform() {
				element.algorithm.refresh();
				Dispatcher.instance.update(Move.getCanvas(getMove(MoveLabelHandler.this)));
				return true;
			}

		};
		// Undo step keeps a copy of the label state before the move
		Move.setTool(mode, new StatefulCondition(
				undoAction, (PointState) ((PGFlatElement) Move.getSelectedElement(mode))
						.labelPos.clone(), ((PGFlatElement) Move
						.getSelectedElement(mode)).labelPos, Move
						.getSelectedElement(mode), "LabelMove"));

		// Uses the event's pixel coordinates, not pos. The labelPos clone passed to the condition
		// above was taken before this first move.
		Move.getHit(mode).dragTo(event.getX(), event.getY());
		Move.getSelectedElement(mode).algorithm.refresh();
		Dispatcher.instance.update(Move.getCanvas(mode));
	}

	public void mouseDragged(MouseEvent event, Vec pos, Canvas canvas) {
		// Runs once per drag: the flag is cleared at once, so the selection is narrowed to this
		// element only on the first drag event.
		if (Move.isDragging(mode)) {
			Move.getCanvas(mode).construction.clearSelection();
			Move.getCanvas(mode).bufferImage.setSelected(
					Move.getSelectedElement(mode), true);
			Move.setDragging(mode, false);
		}

		Move.getHit(mode).dragTo(event.getX(), event.getY());
		Move.getSelectedElement(mode).algorithm.refresh();
		Dispatcher.instance.update(Move.getCanvas(mode));
	}

	public void mouseReleased(MouseEvent event, Vec pos, Canvas canvas) {
		// Ends the hit's move before the recorded condition goes to the undo manager.
		Move.getHit(mode).moving = false;
		Move.getCanvas(mode).undoManager.addAction(Move.getTool(mode));
		Dispatcher.instance.update(Move.getCanvas(mode));
	}

	public static Move getMove(MoveLabelHandler target) {
		return target.mode;
	}

}
